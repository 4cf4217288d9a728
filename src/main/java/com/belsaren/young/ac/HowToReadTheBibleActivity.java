/*
 * Shows a static page on how to read the Bible, with a toolbar whose back arrow navigates up and a
 * banner ad. Each time the page comes to the front, it recolours the action bar, and on Lollipop
 * and later the status bar, from the theme colour saved in shared preferences.
 */
package com.belsaren.young.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.belsaren.young.MyApplication;
import com.belsaren.young.R;
import com.belsaren.young.ac.base.BaseActivity;
import com.belsaren.young.util.AdMobUtils;

import yuku.afw.V;

public class HowToReadTheBibleActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_how_to_read_the_bible);
		Toolbar toolbar = V.get(this, R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(getResources().getString(R.string.menuHowToReadTheBible));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

		// The back arrow goes through navigateUp rather than finish, so the base activity decides
		// where the user returns.
		toolbar.setNavigationOnClickListener(v -> navigateUp());
		AdMobUtils.loadBannerAdd(this);

	}

	/**
	 * Uses the application context, so the intent can be built without an activity at hand.
	 */
	public static Intent createIntent() {
		return new Intent(MyApplication.context, HowToReadTheBibleActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The colour is read in onResume rather than onCreate, so a theme changed on another
		// screen shows when the user returns here.
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		ActionBar appBar = getSupportActionBar();
		if (appBar != null) {

			// The stored "ThemeColour" string, or the default colour resource when none is stored,
			// must be a format Color.parseColor accepts, or it throws IllegalArgumentException.
			appBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
			// Window.setStatusBarColor only exists from API 21, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


				getWindow().setStatusBarColor(
						Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
			}
		}


	}
}
