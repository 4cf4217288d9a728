/*
 * Posts the daily devotion reminder when its broadcast arrives, but only while the devotion
 * reminder flag in Utility is on. On Android O and later it first registers the "devotion"
 * channel, then shows a notification that opens DailyDevotionActivity when tapped and clears
 * itself. Each run reuses the same notification id, so a new reminder replaces an earlier one that
 * is still showing.
 */
package com.belsaren.reminder.ac;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belsaren.young.R;
import com.belsaren.young.ac.DailyDevotionActivity;
import com.belsaren.young.ac.Utility;

/**
 * The daily devotion alarm: posts a notification that opens the devotion, while the reminder is
 * switched on.
 */
public class DevotionNotificatin extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 10006;
    static final String CHANNEL_ID = "devotion";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the reminder off, the broadcast is ignored and nothing is posted.
        if (!Utility.getDevotionNotification(context)) return;
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every broadcast.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.menuDailyDevotion), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the activity is started from a receiver's context rather than
        // from an activity.
        final Intent open = new Intent(context, DailyDevotionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its intent,
        // instead of making a new one each day.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.devotion_reminder))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
