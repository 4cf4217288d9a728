/*
 * Builds and posts a system notification that opens a given Intent when tapped.
 * showPushNotification stores the context and NotificationManager in static fields, and
 * createNotificationChannel then reads them, so the channel is created after those assignments and
 * before the builder reads CHANNEL_ID. On Android O and later the channel id is the app_name
 * string; on earlier versions CHANNEL_ID stays empty. dismissFreeTrialEndNotification works on its
 * own context and cancels one fixed id.
 */
package com.belsaren.young.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belsaren.young.R;

public class AppNotificationManager {

    private static final int PREMIUM_PURCHASES = 10003;
    private static final int FORCE_UPDATE_ID = 10005;
    private static final int EDIT_PROFILE = 10004;
    private static final int SPAM_NOTI_ID = 10002;
    /**
     * Shared static state, overwritten on every showPushNotification call and read by
     * createNotificationChannel.
     */
    private static NotificationManager mNotificationManager;
    private static String CHANNEL_ID = "";
    private static Context mContext;

    public AppNotificationManager() {
    }

    public static void showPushNotification(Context mContext, String title, String message, Intent notificationIntent) {
        try {
            AppNotificationManager.mContext = mContext;
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Math.abs runs on the long before the int cast, so the id is the low 32 bits of the
            // millisecond clock. Calls made in different milliseconds get different ids and do not
            // replace each other's notification.
            final int notificationId = (int) Math.abs(System.currentTimeMillis());

            // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance of the target activity instead of stacking a new one.
            notificationIntent
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The notification id is the request code, so each notification keeps its own
            // PendingIntent and extras.
            PendingIntent pi = PendingIntent.getActivity(mContext, notificationId,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later a notification is only shown on an existing channel, so this runs
                // before notify.
                createNotificationChannel();
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_add_alert_white_48dp)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pi);


            Notification n = builder.getNotification();
            // AUTO_CANCEL removes the notification when it is tapped.
            n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            n.defaults = Notification.DEFAULT_VIBRATE;

            mNotificationManager.notify(notificationId, n);

        } catch (Exception ex) {
            // Any failure, such as a null intent or context, is only printed, and no notification
            // is posted.
            ex.printStackTrace();
        }
    }

    private static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same app_name string is used as id, name and description, so repeated calls
            // target the same channel.
            CHANNEL_ID = mContext.getResources().getString(R.string.app_name);
            CharSequence name = mContext.getString(R.string.app_name);
            String description = mContext.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }

        }
    }

    /**
     * Cancels whatever notification is posted under id 10003. Every exception is swallowed
     * silently.
     */
    public static void dismissFreeTrialEndNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(PREMIUM_PURCHASES);
        } catch (Exception e) {
        }
    }

}
