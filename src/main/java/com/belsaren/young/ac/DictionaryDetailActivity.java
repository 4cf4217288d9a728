/*
 * Shows one dictionary word as the title and its meaning as scrollable text below. The word and
 * its list position arrive as intent extras set by DictionaryActivity, so nothing is read from a
 * database; a banner ad loads in onCreate and the toolbar takes the saved theme colour on each
 * resume.
 */
package com.belsaren.young.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.belsaren.young.MyApplication;
import com.belsaren.young.R;
import com.belsaren.young.ac.base.BaseActivity;
import com.belsaren.young.model.DictionaryBean;
import com.belsaren.young.util.AdMobUtils;

import yuku.afw.V;

public class DictionaryDetailActivity extends BaseActivity {

    Toolbar toolbar;
    TextView txtDictionaryDesc;

    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_detail);
        ButterKnife.bind(this);
        toolbar = V.get(this, R.id.toolbar);
        txtDictionaryDesc = V.get(this, R.id.txtDictionaryDesc);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());
        // Lets a long meaning scroll inside the TextView itself.
        txtDictionaryDesc.setMovementMethod(new ScrollingMovementMethod());
        AdMobUtils.loadBannerAdd(DictionaryDetailActivity.this);
        setupView();
    }
    private void setupView() {
        // The screen must be opened with the extras DictionaryActivity puts on its intent; without
        // them getExtras or the cast word is null.
        position=getIntent().getExtras().getInt("position");
        // The clicked word comes in the intent, which still holds it after the process was
        // restarted, when DictionaryActivity.filteredList is null.
        DictionaryBean word = (DictionaryBean) getIntent().getSerializableExtra("word");
        DictionaryDetailActivity.this.setTitle(word.getEn_word());
        // The English word goes in the title and getBn_word's text in the body.
        txtDictionaryDesc.setText(word.getBn_word());
        txtDictionaryDesc.setMovementMethod(new ScrollingMovementMethod());
    }
    @Override
    protected void onResume() {
        // Same theme lookup as DictionaryActivity: the saved ThemeColour string, or
        // default_theme_color when none is saved, colours the action bar and, on Lollipop and
        // later, the status bar.
        super.onResume();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }

    public static Intent createIntent() {
        return new Intent(MyApplication.context, DictionaryDetailActivity.class);
    }
}
