/*
 * Shows a searchable word list loaded from a dictionary database. onCreate starts a
 * GetDictionaryData task that reads every entry off the main thread into the static
 * listDictionaryData; when it finishes, a copy becomes filteredList, the list the adapter
 * displays. Typing in the search field refills filteredList in place with words starting with the
 * typed text, and tapping a row opens DictionaryDetailActivity with that word. The action bar and
 * status bar take their colour from saved preferences on every resume.
 */
package com.belsaren.young.ac;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.belsaren.young.MyApplication;
import com.belsaren.young.R;
import com.belsaren.young.ac.base.BaseActivity;
import com.belsaren.young.adapters.DictionaryAdapter;
import com.belsaren.young.model.DictionaryBean;
import com.belsaren.young.storage.DictionaryDatabase;
import com.belsaren.young.util.AdMobUtils;

import java.util.ArrayList;

import yuku.afw.V;

public class DictionaryActivity extends BaseActivity {

    ListView listDictionary;
    /**
     * The search always filters from this full list, never from the filtered one; it is reloaded
     * on each onCreate.
     */
    public static ArrayList<DictionaryBean> listDictionaryData=null;
    /**
     * The adapter's backing list: it is only cleared and refilled, so the adapter keeps showing
     * this same object.
     */
    public static ArrayList<DictionaryBean> filteredList=null;
    DictionaryAdapter adapter;
    EditText edtSearchFields;
    GetDictionaryData getDictionaryData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        // Fills listDictionary and edtSearchFields through DictionaryActivity_ViewBinding; both
        // must be set before getDictionaryList runs.
        ButterKnife.bind(this);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        DictionaryActivity.this.setTitle(getResources().getString(R.string.menuDictionary));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        AdMobUtils.loadBannerAdd(DictionaryActivity.this);


        getDictionaryData = new GetDictionaryData();
        getDictionaryData.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running is dropped with its dialog, so nothing fills or dismisses on a
        // destroyed screen.
        getDictionaryData.cancel(false);
        if (getDictionaryData.dialog != null) {
            getDictionaryData.dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows a progress dialog from onPreExecute until onPostExecute, which runs on the main thread
     * and so may touch the views.
     */
    class GetDictionaryData extends AsyncTask< Void, Void, Void> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog = new ProgressDialog(DictionaryActivity.this, ProgressDialog.THEME_HOLO_LIGHT);

            dialog.setMessage(getResources().getString(R.string.wait_msg));
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DictionaryDatabase dictionaryDatabase=new DictionaryDatabase(DictionaryActivity.this);
            dictionaryDatabase.openDataBase();
            listDictionaryData= dictionaryDatabase.getAllDictionaryData();
            dictionaryDatabase.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // An empty result leaves the list without an adapter and the search field without a
            // listener, so typing then does nothing.
            if (listDictionaryData!=null && listDictionaryData.size()>0)
            {
                // A copy, so clearing filteredList during a search leaves the full list intact.
                filteredList=new ArrayList<>(listDictionaryData);
                getDictionaryList();

            }
        }
    }
    /**
     * Runs only after a non-empty load, when both lists exist; it wires the adapter, row taps and
     * the search filter.
     */
    private void getDictionaryList() {

        adapter=new DictionaryAdapter(this,filteredList);
        listDictionary.setAdapter(adapter);
        listDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The clicked word is passed with its row index, so the detail screen needs no
                // static list.
                startActivity(DictionaryDetailActivity.createIntent()
                        .putExtra("position", position)
                        .putExtra("word", filteredList.get(position))
                );

            }
        });

        edtSearchFields.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Prefix match ignoring case: typing "ab" keeps "Abide" because its first two
                // letters, lowercased, equal "ab", while a shorter word such as "a" is skipped by
                // the length check before substring could throw. An empty search has length 0 and
                // matches every word, bringing back the full list.
                String searchtext = charSequence.toString();
                int textlength = searchtext.length();
                filteredList.clear();
                for (int i3=0;i3<listDictionaryData.size();i3++)
                {
                    String mSearchValue=listDictionaryData.get(i3).getEn_word().toLowerCase();
                    if (textlength <= mSearchValue.length()) {
                        if (searchtext.equalsIgnoreCase(mSearchValue.substring(0, textlength))) {
                            filteredList.add(listDictionaryData.get(i3));
                        }
                    }
                }
                // Tells the adapter its list changed in place; without it the rows on screen keep
                // the old results.
                adapter.notifyDataSetChanged();


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });







    }

    @Override
    protected void onResume() {
        // Reapplied on every resume so a colour chosen on another screen shows on return; with no
        // saved colour the default_theme_color resource is used.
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
        return new Intent(MyApplication.context, DictionaryActivity.class);
    }

}
