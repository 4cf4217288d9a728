/*
 * Checks DevotionDataBaseHelper against its bundled data: topic names, the books of a topic, the
 * devotion count and a devotion by id. It also checks short and full book names by id, which are
 * empty strings for an unknown id. The second test adds tracking rows, then checks lookup by date
 * and action, the list of dates with one entry each, and deletion by date.
 */
package com.belsaren.young.ac;

import android.database.Cursor;

import com.belsaren.young.model.TrackingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DevotionDataBaseHelperTest {
	final DevotionDataBaseHelper db = new DevotionDataBaseHelper(RuntimeEnvironment.getApplication());

	/**
	 * Every tracking row has topic John and five minutes of reading time; only the date and action
	 * differ.
	 */
	static TrackingBean row(String date, String action) {
		final TrackingBean bean = new TrackingBean();
		bean.setTopic_name("John");
		bean.setReading_date(date);
		bean.setReading_time("00:05:00");
		bean.setTracking_action(action);
		return bean;
	}

	@Test
	public void topicsDevotionsAndBookNames() {
		assertEquals(Arrays.asList("Hope", "Light"), db.getTopicalCategory());
		try (Cursor hope = db.getBookDetailsFromCategory("Hope")) {
			assertEquals(2, hope.getCount());
			hope.moveToFirst();
			assertEquals("Psalms", hope.getString(hope.getColumnIndex("book_name")));
		}
		assertEquals(4, db.getDailyBibleCount());
		try (Cursor devotion = db.getDailyBibleVersesFromId(2)) {
			devotion.moveToFirst();
			assertEquals("Carrying the light", devotion.getString(devotion.getColumnIndex("devotion_title")));
		}
		// DataBaseHelper is a separate database whose daily verse table has five rows, the count
		// that DAILY_VERSES in DailyScreensTest wraps on.
		assertEquals(5, new DataBaseHelper(RuntimeEnvironment.getApplication()).getDailyBibleCount());
		assertEquals("Ps", db.getBookIdForAudio(18));
		assertEquals("John", db.getBookFullNameForAudio(42));
		assertEquals("", db.getBookIdForAudio(7));
		assertEquals("", db.getBookFullNameForAudio(7));
	}

	@Test
	public void trackingRowsByDateAndAction() {
		db.addTrackingRecord(row("01 02 2026", Utility.TRACKING_LISTEN));
		db.addTrackingRecord(row("01 02 2026", "read"));
		db.addTrackingRecord(row("02 02 2026", Utility.TRACKING_LISTEN));
		assertEquals(1, db.getUserTrackingList("01 02 2026", Utility.TRACKING_LISTEN).size());
		assertEquals("00:05:00", db.getUserTrackingList("01 02 2026", Utility.TRACKING_LISTEN).get(0).getReading_time());
		assertEquals(Arrays.asList("01 02 2026", "02 02 2026"), db.getTrackingDates());

		// Deleting a date removes every row with that date whatever its action, so the "read" row
		// is gone too.
		db.deleteDataFromDatabase("01 02 2026");
		assertEquals(Collections.singletonList("02 02 2026"), db.getTrackingDates());
		assertEquals(0, db.getUserTrackingList("01 02 2026", "read").size());
	}
}
