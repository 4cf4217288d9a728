/*
 * Drives the reader activity under Robolectric through its static fields. It opens a chapter from
 * a packed verse address and selects verses by tapping list rows. It checks the fallback to the
 * first chapter for addresses the loaded version lacks, and that each menu item starts its screen.
 * open builds and shows the activity, so its rows are laid out before tapVerse clicks them.
 */
package com.belsaren.young;

import android.content.Intent;
import android.view.View;

import com.belsaren.young.ac.ArchiveActivity;
import com.belsaren.young.ac.ColorSettingsActivity;
import com.belsaren.young.ac.DailyBibleVerseActivityWithBackButton;
import com.belsaren.young.ac.DailyDevotionActivity;
import com.belsaren.young.ac.DictionaryActivity;
import com.belsaren.young.ac.HowToReadTheBibleActivity;
import com.belsaren.young.ac.ImageShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import yuku.alkitab.util.Ari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	public static IsiActivity open(int ari) {
		return Robolectric.buildActivity(IsiActivity.class, IsiActivity.createIntent(ari)).setup().visible().get();
	}

	/**
	 * Row index, position and id are all the 0-based verse index, so verse 3 clicks child 2.
	 * getChildAt only finds rows that are laid out.
	 */
	public static void tapVerse(int verse_1) {
		final View row = IsiActivity.lsSplit0.getChildAt(verse_1 - 1);
		IsiActivity.lsSplit0.performItemClick(row, verse_1 - 1, verse_1 - 1);
	}

	@Test
	public void createIntentOpensThatChapterAndSelectsVerses() {
		// Book 42, chapter 2, verse 3. The button shows the book name and chapter, and this
		// chapter has three verses in the bundled version.
		open(Ari.encode(42, 2, 3));
		assertEquals("John 2", IsiActivity.bGoto.getText().toString());
		assertEquals(42, IsiActivity.activeBook.bookId);
		assertEquals(2, IsiActivity.chapter_1);
		assertEquals(3, IsiActivity.lsSplit0.getCount());

		// Taps toggle checks in the multiple-choice list. The result comes back ascending whatever
		// the tap order, and a second tap on verse 1 unchecks it.
		tapVerse(3);
		tapVerse(1);
		assertEquals(Arrays.asList(1, 3), IsiActivity.lsSplit0.getSelectedVerses_1());
		tapVerse(1);
		assertEquals(Arrays.asList(3), IsiActivity.lsSplit0.getSelectedVerses_1());
	}

	@Test
	public void anAriOutsideTheVersionOpensTheFirstChapter() {
		// Book 5 is absent, and chapter 9 of book 0 is beyond its chapters; both still open
		// Genesis 1.
		open(Ari.encode(5, 1, 1));
		assertEquals("Genesis 1", IsiActivity.bGoto.getText().toString());
		open(Ari.encode(0, 9, 1));
		assertEquals("Genesis 1", IsiActivity.bGoto.getText().toString());
	}

	@Test
	public void versionTextAndSpecialCodes() {
		assertEquals("Before all things there was only the word that made them.", U.removeSpecialCodes(S.activeVersion.loadVerseText(Ari.encode(0, 1, 1))));
		// By default "@9" stays in the text; passing true strips it and leaves the two spaces
		// around it.
		assertEquals("plain @9 text", U.removeSpecialCodes("plain @9 text"));
		assertEquals("plain  text", U.removeSpecialCodes("plain @9 text", true));
		assertNull(S.activeVersion.loadVerseText(Ari.encode(0, 1, 9)));
		assertNull(S.activeVersion.getBook(1));
		// The lookup returns 43 because the highest book id present is 42 (lastKey plus one).
		assertEquals(43, S.activeVersion.getMaxBookIdPlusOne());
		assertFalse(IsiActivity.loadChapterToVersesView(IsiActivity.lsSplit0, S.activeVersion, S.activeVersion.getBook(0), 4, 1, false));
	}

	@Test
	public void menuOpensEveryScreen() {
		final IsiActivity reader = open(0);
		final Object[][] items = {
				{R.id.menuDailyBibleVerse, DailyBibleVerseActivityWithBackButton.class},
				{R.id.menuDailyDevotion, DailyDevotionActivity.class},
				{R.id.menuEveningBibleVerse, ArchiveActivity.class},
				{R.id.menuDictionary, DictionaryActivity.class},
				{R.id.menuHowToReadTheBible, HowToReadTheBibleActivity.class},
				{R.id.menuColorSettings, ColorSettingsActivity.class},
				{R.id.menuColorSettingsNight, ColorSettingsActivity.class},
		};
		for (Object[] item : items) {
			assertTrue(reader.onOptionsItemSelected(new RoboMenuItem((Integer) item[0])));
			assertEquals(((Class<?>) item[1]).getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		}

		// The verse image needs selected verses.
		reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuImageShare));
		// With no verse selected, nothing starts and a toast asks for a selection. After verse 2
		// is tapped, the image screen opens with isFromDailyBibleVerse false.
		assertNull(shadowOf(reader).getNextStartedActivity());
		assertEquals(reader.getString(R.string.select_verses_first), ShadowToast.getTextOfLatestToast());
		tapVerse(2);
		reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuImageShare));
		final Intent image = shadowOf(reader).getNextStartedActivity();
		assertEquals(ImageShareActivity.class.getName(), image.getComponent().getClassName());
		assertFalse(image.getBooleanExtra("isFromDailyBibleVerse", true));
	}
}
