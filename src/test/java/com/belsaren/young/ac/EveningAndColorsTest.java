/*
 * Robolectric tests for the evening-verse archive screen and the colour settings around it. One
 * test checks the day's verse against a five-row cycle, the font-size slider saving and applying
 * its value, and a tap on the verse opening the reader. Another follows the colour dialog through
 * the picker screen to the saved preferences and the recoloured views. The last two check the day
 * and night colour-settings titles, the saved theme colour on the next toolbar, and the
 * how-to-read text. ArchiveActivity exposes its views as static fields, which the tests read
 * directly.
 */
package com.belsaren.young.ac;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.belsaren.young.IsiActivity;
import com.belsaren.young.R;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import yuku.alkitab.util.Ari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EveningAndColorsTest {
	@Before
	public void runBackgroundTasksInPlace() {
		// Runs AsyncTask work on the calling thread, so each screen's data is in place once setup
		// and the looper idle finish.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Builds the archive screen and drains the main looper, so posted UI work such as setting the
	 * verse text has run before the asserts.
	 */
	static ArchiveActivity openEveningVerse() {
		final ArchiveActivity activity = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void eveningVerseShowsTodayFontSizeAndOpensReader() {
		final ArchiveActivity activity = openEveningVerse();
		final String[] verses = {
				"\"That one is like a tree by the water, green in every season. Psalms 1:2\"",
				"\"In it was life, and that life was a light for people. John 1:3\"",
				"\"The work was finished, and the seventh day was kept apart. Genesis 2:1\"",
				"\"Serve with fear, and be glad with trembling. Psalms 2:4\"",
				"\"On the third day there was a wedding in a small town. John 2:1\"",
		};
		// The row is taken from the days since a fixed start day with a cycle of 5; position % 5
		// keeps the index inside the five verses whatever the helper returns.
		final int position = DailyScreensTest.row(DailyScreensTest.daysSince(2019, 5, 6), 5);
		assertEquals(verses[position % 5], ArchiveActivity.txtEveningVerse.getText().toString());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuFontSize));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final SeekBar slider = dialog.findViewById(R.id.sliderTextSize);
		// The slider's progress is the font size minus 15, so progress 7 saves size 22 (7 + 15).
		// That size then shows on the verse view, the dialog label and a freshly opened screen.
		assertEquals(Utility.getArchiveFontSize(activity) - 15, slider.getProgress());
		slider.setProgress(7);
		assertEquals(22, Utility.getArchiveFontSize(activity));
		assertEquals(22f, ArchiveActivity.txtEveningVerse.getTextSize(), 0.01);
		assertEquals("Text size: 22", ((TextView) dialog.findViewById(R.id.txtTextsize)).getText().toString());
		assertEquals(22f, openEveningVerse().txtEveningVerse.getTextSize(), 0.01);

		// Tapping the verse starts the reader with an "ari" extra that encodes the screen's
		// selected book, chapter and verse.
		ArchiveActivity.txtEveningVerse.performClick();
		final Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(IsiActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(Ari.encode(activity.selectedBookId, activity.selectedChapterId, activity.selectedVerseId), reader.getIntExtra("ari", 0));
	}

	@Test
	public void colourDialogPickerSavesAndRecolours() {
		final ArchiveActivity activity = openEveningVerse();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuBackground));
		// The text-colour row of the background dialog starts the picker with COLOR_TYPE set to
		// the archive text-colour constant; that extra decides which preference the picker writes.
		ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeTextColor).performClick();
		final Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Utility.CHANGE_ARCHIVE_TEXTCOLOR, pick.getIntExtra("COLOR_TYPE", 0));

		final ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().get();
		((ColorPicker) picker.findViewById(R.id.picker)).setColor(0xff336699);
		// Picking saves 0xff336699 as the archive font colour, recolours the live verse view and
		// finishes the picker. A new archive screen also starts with that colour.
		picker.findViewById(R.id.txtPickColor).performClick();
		assertEquals(0xff336699, Utility.getArchiveFontColor(activity));
		assertEquals(0xff336699, ArchiveActivity.txtEveningVerse.getCurrentTextColor());
		assertTrue(picker.isFinishing());
		assertEquals(0xff336699, openEveningVerse().txtEveningVerse.getCurrentTextColor());

		// An unknown COLOR_TYPE of 99 still finishes the picker but writes neither colour: the
		// font colour stays 0xff336699 and the background stays 0.
		final ColorPickerActivity unknown = Robolectric.buildActivity(ColorPickerActivity.class, new Intent().putExtra("COLOR_TYPE", 99)).setup().get();
		((ColorPicker) unknown.findViewById(R.id.picker)).setColor(0xff112233);
		unknown.findViewById(R.id.txtPickColor).performClick();
		assertTrue(unknown.isFinishing());
		assertEquals(0xff336699, Utility.getArchiveFontColor(activity));
		assertEquals(0, Utility.getArchiveBackgroundColor(activity));

		// Tapped with the wheel untouched, the picker saves the colour it shows.
		final ColorPickerActivity untouched = Robolectric.buildActivity(ColorPickerActivity.class, new Intent().putExtra("COLOR_TYPE", Utility.CHANGE_ARCHIVE_BACKGROUND)).setup().get();
		// The wheel's colour is read before the tap, so the test compares against whatever the
		// picker showed at start. That colour is saved as the background and applied to the card.
		final int shown = ((ColorPicker) untouched.findViewById(R.id.picker)).getColor();
		untouched.findViewById(R.id.txtPickColor).performClick();
		assertEquals(shown, Utility.getArchiveBackgroundColor(activity));
		assertEquals(shown, ArchiveActivity.cardviewArchive.getCardBackgroundColor().getDefaultColor());
	}

	@Test
	public void colourSettingsChooseTheThemeColour() {
		// createIntent(true) opens the night variant, which here differs only by its title.
		final ColorSettingsActivity night = Robolectric.buildActivity(ColorSettingsActivity.class, ColorSettingsActivity.createIntent(true)).setup().get();
		assertEquals(night.getString(R.string.color_settings_night_title), night.getTitle().toString());

		final ColorSettingsActivity day = Robolectric.buildActivity(ColorSettingsActivity.class, ColorSettingsActivity.createIntent(false)).setup().get();
		assertEquals(day.getString(R.string.color_settings_title), day.getTitle().toString());
		final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) day.getSupportFragmentManager().findFragmentById(R.id.colorSettingsFragment);
		final ListPreference themeColour = fragment.findPreference("ThemeColour");
		// ListPreference.setValue persists the hex string. The next screen built reads it and
		// paints its toolbar with the parsed colour 0xff00796b.
		themeColour.setValue("#00796B");

		final HowToReadTheBibleActivity next = Robolectric.buildActivity(HowToReadTheBibleActivity.class).setup().get();
		assertEquals(0xff00796b, ((ColorDrawable) next.findViewById(R.id.toolbar).getBackground()).getColor());
	}

	@Test
	public void howToReadShowsItsText() {
		final HowToReadTheBibleActivity activity = Robolectric.buildActivity(HowToReadTheBibleActivity.class, HowToReadTheBibleActivity.createIntent()).setup().get();
		// The screen takes its title and body text from string resources.
		assertEquals(activity.getString(R.string.menuHowToReadTheBible), activity.getTitle().toString());
		assertEquals(activity.getString(R.string.how_to_read_text), ((TextView) activity.findViewById(R.id.txtHowToRead)).getText().toString());
	}
}
