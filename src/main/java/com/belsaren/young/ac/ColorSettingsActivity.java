package com.belsaren.young.ac;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.belsaren.young.R;
import com.belsaren.young.ac.base.BaseActivity;

import yuku.afw.App;

/**
 * Hosts the colour preference screen in either the day or the night variant, chosen by an intent
 * extra.
 */
public class ColorSettingsActivity extends BaseActivity {
	private static final String EXTRA_nightMode = "nightMode";
	boolean nightMode;

	/**
	 * Builds the intent from the application context, so the caller needs no activity.
	 */
	public static Intent createIntent(boolean nightMode) {
		final Intent res = new Intent(App.context, ColorSettingsActivity.class);
		res.putExtra(EXTRA_nightMode, nightMode);
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate.
		enableNonToolbarUpButton();
		super.onCreate(savedInstanceState);

		// Must be read before setContentView, because inflating the layout creates
		// ColorSettingsFragment, which reads nightMode.
		nightMode = getIntent().getBooleanExtra(EXTRA_nightMode, false);
		
		setContentView(R.layout.activity_color_settings);
	}

	public static class ColorSettingsFragment extends PreferenceFragmentCompat {
		@Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			// Assumes the fragment is only hosted by ColorSettingsActivity, otherwise the cast
			// throws.
			final ColorSettingsActivity a = (ColorSettingsActivity) getActivity();
			// Both variants choose the theme colour that every screen reads from "MyPref".
			getPreferenceManager().setSharedPreferencesName("MyPref");
			if (a.nightMode) {
				addPreferencesFromResource(R.xml.color_settings_night);
				a.setTitle(R.string.color_settings_night_title);
			} else {
				addPreferencesFromResource(R.xml.color_settings);
				a.setTitle(R.string.color_settings_title);
			}
		}
	}
}
