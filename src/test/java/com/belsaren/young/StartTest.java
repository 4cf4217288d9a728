/*
 * Launches the splash screen, follows the intent it starts into the reader, and checks that the
 * reader opens at the first chapter with its four verses.
 */
package com.belsaren.young;

import android.content.Intent;
import android.widget.ListAdapter;

import com.belsaren.young.ac.base.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher, as the README's start command does, and prints what the
 * reader shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensReaderAtFirstChapter() {
		// setup runs the splash screen up to resumed. It must start the reader and fill its static
		// amVerse.
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		final Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(IsiActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(SplashScreen.amVerse);

		// The reader is built from the splash screen's own intent, so it opens wherever that
		// intent points.
		Robolectric.buildActivity(IsiActivity.class, next).setup().visible();
		final String reference = IsiActivity.bGoto.getText().toString();
		System.out.println(reference);
		final ListAdapter verses = IsiActivity.lsSplit0.getAdapter();
		for (int i = 0; i < verses.getCount(); i++) System.out.println(verses.getItem(i));

		assertEquals("Genesis 1", reference);
		assertEquals(4, verses.getCount());
		// Each adapter item is the verse number, a space, then the verse text.
		assertEquals("1 Before all things there was only the word that made them.", verses.getItem(0));
	}
}
