/*
 * Robolectric tests for push messages. A message arrives as a receive broadcast with its payload
 * in the "t" extra and becomes a notification that opens the reader. Type 1 shows the alert once
 * as a dialog in the reader, and type 2 opens its trimmed url. Payloads that are not JSON or have
 * no alert are handled without failing. The last test calls the token-refresh hook and dismisses
 * the free-trial notification.
 */
package com.belsaren.young.firebase;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.belsaren.young.IsiActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	List<Notification> push(String payload) {
		// Delivers the payload as the messaging library would receive it, drains the looper, then
		// returns every notification posted so far.
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("t", payload), null);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getAllNotifications();
	}

	static Intent opens(Notification notification) {
		// Reads the intent wrapped in the notification's PendingIntent; each push must open the
		// reader.
		final Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(IsiActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void typeOneShowsTheMessageOnceInTheReader() {
		final List<Notification> posted = push("{\"type\":\"1\",\"alert\":\"Read John today\"}");
		assertEquals(1, posted.size());
		assertEquals("Read John today", shadowOf(posted.get(0)).getContentText());
		assertEquals("KJV Bible", shadowOf(posted.get(0)).getContentTitle());

		// Opening the reader from the notification shows the message dialog. A later plain launch
		// must show no new dialog, so the latest dialog stays the dismissed one.
		Robolectric.buildActivity(IsiActivity.class, opens(posted.get(0))).setup();
		final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		Robolectric.buildActivity(IsiActivity.class, IsiActivity.createIntent(0)).setup();
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void typeTwoOpensTheUrlFromTheReader() {
		// The url has spaces around it; the reader trims it before starting an ACTION_VIEW intent.
		final Intent intent = opens(push("{\"type\":\"2\",\"alert\":\"News\",\"url\":\" https://example.org/news \"}").get(0));
		final IsiActivity reader = Robolectric.buildActivity(IsiActivity.class, intent).setup().get();
		final Intent view = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/news", view.getDataString());

		// A later push with another url leaves the first notification its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		final List<Notification> posted = push("{\"type\":\"2\",\"alert\":\"Later\",\"url\":\"https://example.org/later\"}");
		// Both notifications stay posted, and each opens the reader with its own url extra.
		assertEquals(2, posted.size());
		for (Notification notification : posted) {
			final boolean later = "Later".contentEquals(shadowOf(notification).getContentText());
			assertEquals(later ? "https://example.org/later" : "https://example.org/news", opens(notification).getStringExtra("url"));
		}
	}

	@Test
	public void payloadsWithoutAlertOrNotJson() {
		// A payload that is not JSON posts nothing.
		assertEquals(0, push("not json").size());
		final String payload = "{\"title\":\"Hello\"}";
		// Valid JSON with no alert posts the raw payload as the text and opens the reader with no
		// url.
		final List<Notification> posted = push(payload);
		assertEquals(payload, shadowOf(posted.get(0)).getContentText());
		assertNull(opens(posted.get(0)).getStringExtra("url"));
		// A data-only message, with no notification part, is only logged.
		new FirebaseMessagingService().onMessageReceived(new RemoteMessage(new Bundle()));
	}

	@Test
	public void tokenRefreshAndFreeTrialNotification() {
		new FirebaseIDService().onTokenRefresh();
		// A notification posted under id 10003 is cancelled by the free-trial dismissal, leaving
		// none.
		notifications.notify(10003, new Notification());
		AppNotificationManager.dismissFreeTrialEndNotification(app);
		assertEquals(0, shadowOf(notifications).size());
	}
}
