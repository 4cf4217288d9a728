/*
 * Exercises the daily verse and daily devotion screens under Robolectric. It covers which row
 * today shows, stepping a day back and forward, sharing, opening the reader, the colour picker,
 * and the devotion reminder with its alarm and notification. Each expected row is derived from the
 * days elapsed since a fixed start day, wrapped onto the row count of the bundled table. click
 * idles the main looper after every click, so dialogs and started screens exist before the checks.
 */
package com.belsaren.young.ac;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.belsaren.reminder.ac.DevotionNotificatin;
import com.belsaren.young.IsiActivity;
import com.belsaren.young.R;
import com.facebook.FacebookActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import yuku.alkitab.util.Ari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyScreensTest {
	/**
	 * Daily verse rows of the bundled database, by id.
	 */
	static final String[] DAILY_VERSES = {
			"\"Light came first, and the morning was counted as a day. Genesis 1:2\"",
			"\"That one is like a tree by the water, green in every season. Psalms 1:2\"",
			"\"The light shines in the dark, and the dark has not put it out. John 1:4\"",
			"\"The man was given the garden to tend and to keep. Genesis 2:3\"",
			"\"Fill them with water, he said, and they filled them to the brim. John 2:3\"",
	};

	/**
	 * Counts whole days from the given start day to today on the test machine's clock. month is
	 * 1-based, as LocalDate takes it.
	 */
	static long daysSince(int year, int month, int day) {
		return ChronoUnit.DAYS.between(LocalDate.of(year, month, day), LocalDate.now());
	}

	/**
	 * The row a day count shows, its count wrapped into 1..rows.
	 */
	static int row(long days, int rows) {
		// Shifts to 0-based, wraps, then shifts back. With 5 rows, day 1 gives row 1, day 5 gives
		// row 5 and day 6 gives row 1. A count below 1 gives 0 or less, because Java's % keeps the
		// sign of the left side.
		return (int) ((days - 1) % rows) + 1;
	}

	static void click(View view) {
		view.performClick();
		// Runs whatever the click posted to the main thread, such as showing a dialog or starting
		// an activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent sharedIntent(Intent chooser) {
		// Shares go through a chooser. The intent actually shared is its EXTRA_INTENT, from which
		// the tests read EXTRA_TEXT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void dailyVerseShowsTodayAndMovesByDay() {
		final DailyBibleVerseActivityWithBackButton activity = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		// The screen opens on today's row. The position label reads today over today, and the next
		// arrow is hidden because no later day exists.
		final long today = daysSince(2016, 10, 3);
		assertEquals(DAILY_VERSES[row(today, 5) - 1], DailyBibleVerseActivityWithBackButton.verse.getText().toString());
		assertEquals(today + " / " + today, activity.txtVersePosition.getText().toString());
		assertEquals(View.INVISIBLE, activity.imgNext.getVisibility());

		// Going back a day shows the previous row and makes next visible again. Next then returns
		// to today's row and label.
		click(activity.imgPrevious);
		assertEquals(DAILY_VERSES[row(today - 1, 5) - 1], DailyBibleVerseActivityWithBackButton.verse.getText().toString());
		assertEquals((today - 1) + " / " + today, activity.txtVersePosition.getText().toString());
		assertEquals(View.VISIBLE, activity.imgNext.getVisibility());

		click(activity.imgNext);
		assertEquals(DAILY_VERSES[row(today, 5) - 1], DailyBibleVerseActivityWithBackButton.verse.getText().toString());
		assertEquals(today + " / " + today, activity.txtVersePosition.getText().toString());
	}

	@Test
	public void dailyVerseSharesAndOpensTheReader() {
		final DailyBibleVerseActivityWithBackButton activity = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		final String verse = DailyBibleVerseActivityWithBackButton.verse.getText().toString();

		// No ad loads here, so the share goes straight on.
		click(activity.findViewById(R.id.btn_share_this_verse));
		assertEquals(verse, sharedIntent(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));

		// The image share passes the shown book, chapter and verse as int extras, and marks the
		// source as the daily verse.
		click(activity.findViewById(R.id.btn_share_with_image));
		final Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageShareActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(activity.selectedBookId, image.getIntExtra("bookId", -1));
		assertEquals(activity.selectedChapterId, image.getIntExtra("chapter", -1));
		assertEquals(activity.selectedVerseId, image.getIntExtra("verse", -1));
		assertTrue(image.getBooleanExtra("isFromDailyBibleVerse", false));

		// The permission is granted before the Facebook button is clicked, so that share runs with
		// INTERNET in place.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		click(activity.findViewById(R.id.btn_share_with_facebook));
		assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Tapping the verse opens the reader at the packed address of the shown verse and finishes
		// this screen.
		click(DailyBibleVerseActivityWithBackButton.verse);
		final Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(IsiActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(Ari.encode(activity.selectedBookId, activity.selectedChapterId, activity.selectedVerseId), reader.getIntExtra("ari", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void colourControlsOpenThePickerThatRecolours() {
		final DailyBibleVerseActivityWithBackButton verse = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		// The colour button opens a dialog, whose background item starts the picker with the daily
		// verse background as COLOR_TYPE. Building the picker from that same intent and confirming
		// a colour sets the card colour on the daily verse screen's static card view.
		click(verse.findViewById(R.id.btnColor));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeBackground));
		final Intent pick = shadowOf(verse).getNextStartedActivity();
		assertEquals(Utility.CHANGE_DAILY_VERSE_BACKGROUND, pick.getIntExtra("COLOR_TYPE", 0));
		final ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().get();
		((ColorPicker) picker.findViewById(R.id.picker)).setColor(0xff224466);
		picker.findViewById(R.id.txtPickColor).performClick();
		assertEquals(0xff224466, DailyBibleVerseActivityWithBackButton.cardviewDailyVerseText.getCardBackgroundColor().getDefaultColor());

		final DailyDevotionActivity devotion = Robolectric.buildActivity(DailyDevotionActivity.class).setup().get();
		// The devotion screen's text colour item follows the same path; only the request type it
		// sends is checked.
		click(devotion.findViewById(R.id.btnColor));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeTextColor));
		assertEquals(Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR, shadowOf(devotion).getNextStartedActivity().getIntExtra("COLOR_TYPE", 0));
	}

	@Test
	public void backAndVerseTapReachTheOneReader() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// singleTask: the system hands each intent for the reader to the one that is open.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(new ComponentName(app, IsiActivity.class), 0).launchMode);
		// A reader is first opened at chapter 3. Later intents are handed to it through newIntent,
		// as singleTask delivers them.
		final ActivityController<IsiActivity> reader = Robolectric.buildActivity(IsiActivity.class, IsiActivity.createIntent(Ari.encode(0, 3, 1))).setup();

		final DailyBibleVerseActivityWithBackButton activity = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		// Back starts the reader and finishes this screen. After that intent reaches the open
		// reader it still shows Genesis 3, so the back intent leaves the chapter as it was.
		activity.onBackPressed();
		final Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(IsiActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		reader.newIntent(back);
		assertEquals("Genesis 3", IsiActivity.bGoto.getText().toString());

		final DailyBibleVerseActivityWithBackButton again = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		// A verse tap's intent, unlike back, moves the open reader to that verse's book and
		// chapter.
		click(DailyBibleVerseActivityWithBackButton.verse);
		reader.newIntent(shadowOf(again).getNextStartedActivity());
		assertEquals(again.selectedBookId, IsiActivity.activeBook.bookId);
		assertEquals(again.selectedChapterId, IsiActivity.chapter_1);
		assertEquals(IsiActivity.activeBook.reference(again.selectedChapterId), IsiActivity.bGoto.getText().toString());
	}

	@Test
	public void devotionShowsTodayAndMustRead() {
		final DailyDevotionActivity activity = Robolectric.buildActivity(DailyDevotionActivity.class).setup().get();
		// The devotion table has four rows and its own start day. Each row below pairs the verse
		// text with the devotion title.
		final long today = daysSince(2017, 1, 19);
		final String[][] devotions = {
				{"\"Glad is the one who walks in a straight path. Psalms 1:1\"", "One step at a time"},
				{"\"A man was sent to speak of the light, so that all might believe. John 1:5\"", "Carrying the light"},
				{"\"Seeds grew in the fields, each after its own kind. Genesis 1:4\"", "Seeds in the field"},
				{"\"Listen now, and learn while there is time. Psalms 2:3\"", "Time to listen"},
		};
		final String[] expected = devotions[row(today, 4) - 1];
		assertEquals(expected[0], DailyDevotionActivity.verse.getText().toString());
		assertEquals(expected[1], DailyDevotionActivity.dailyDevotionTitle.getText().toString());
		assertTrue(DailyDevotionActivity.verseDevotion.getText().length() > 0);
		assertEquals(today + " / " + today, activity.txtVersePosition.getText().toString());

		click(activity.imgPrevious);
		assertEquals(devotions[row(today - 1, 4) - 1][1], DailyDevotionActivity.dailyDevotionTitle.getText().toString());
		click(activity.imgNext);
		assertEquals(expected[0], DailyDevotionActivity.verse.getText().toString());

		// The devotion share text is the verse, a space, two newlines, "Devotion : " and the
		// devotion body.
		click(activity.findViewById(R.id.btn_share_this_verse));
		assertEquals(expected[0] + " \n\nDevotion : " + DailyDevotionActivity.verseDevotion.getText(),
				sharedIntent(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));

		// The must-read dialog shows on the button and closes when its yes item is clicked.
		click(activity.btnMustRead);
		final Dialog mustRead = ShadowDialog.getLatestDialog();
		assertTrue(mustRead.isShowing());
		click(mustRead.findViewById(R.id.txtYes));
		assertFalse(mustRead.isShowing());
	}

	@Test
	public void reminderSwitchTimeAndNotification() throws Exception {
		// No launcher: the devotion opened on its own, as from its reminder in a new process.
		final DailyDevotionActivity activity = Robolectric.buildActivity(DailyDevotionActivity.class).setup().get();
		// The settings dialog starts with the reminder off. Switching it on is stored at once,
		// since getDevotionNotification then reads true.
		click(activity.findViewById(R.id.btnNotification));
		final Dialog settings = ShadowDialog.getLatestDialog();
		final SwitchButton onOff = settings.findViewById(R.id.switchOnOffNotification);
		assertFalse(onOff.isChecked());
		onOff.setChecked(true);
		assertTrue(Utility.getDevotionNotification(activity));

		// A time already past today starts tomorrow.
		final Calendar now = Calendar.getInstance();
		// Midnight is picked and confirmed with the positive button. The alarm must repeat daily
		// at 00:00 and fall after now, which was taken before the pick.
		click(settings.findViewById(R.id.imgTimerNotification));
		final TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(0, 0);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		final ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		final Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertTrue(alarm.triggerAtTime > now.getTimeInMillis());

		final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Firing the alarm's pending intent must post exactly one notification, and tapping it
		// opens the devotion screen.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).size());
		final Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(DailyDevotionActivity.class.getName(), open.getComponent().getClassName());

		notifications.cancelAll();
		// With the switch off, calling the receiver directly with an empty intent posts nothing.
		onOff.setChecked(false);
		new DevotionNotificatin().onReceive(activity, new Intent());
		assertEquals(0, shadowOf(notifications).size());
	}
}
