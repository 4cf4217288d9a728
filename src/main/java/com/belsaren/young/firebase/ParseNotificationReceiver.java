/*
 * Turns a JSON push payload into a notification that opens IsiActivity. onReceive fetches the
 * NotificationManager and calls showNotification. showNotification reads the alert, title, type,
 * url and status fields and picks the Intent by type. For some types it stores the message in
 * SettingsPreferences for a later dialog. It then passes the title, message and Intent to
 * AppNotificationManager.showPushNotification. Missing fields fall back to the raw payload, the
 * app name or an empty string.
 */
package com.belsaren.young.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belsaren.young.IsiActivity;
import com.belsaren.young.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseNotificationReceiver {
    public static final String EXTRA_TYPE = "type";
    public static final String STATUS = "status";
    public static final String URL = "url";
    private static final String TAG = "TEST";
    private static final String PUSH_TYPE = "type";
    private static final String MESSAGE = "alert";
    private static final String TITLE = "title";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    private Context mContext;
    private NotificationManager mNotificationManager;


    /**
     * mContext is used for resources, intents and preferences; the context given to onReceive only
     * supplies the NotificationManager.
     */
    public ParseNotificationReceiver(Context context) {
        mContext = context;
    }

    public void onReceive(Context context, String payload) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {

            showNotification(payload);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showNotification(String payload) {

        try {

        // A non-JSON payload throws JSONException, which is caught below and nothing is shown.
        JSONObject jObj = new JSONObject(payload);

        // Without an "alert" field the raw payload is used as the message
        String pushType, message = payload, title = null, url = null, status = null;

        // isNull is true both for an absent key and for an explicit JSON null. getString converts
        // other values, so an alert of 5 becomes "5".
        if (!jObj.isNull(MESSAGE)) {
            message = jObj.getString(MESSAGE);
        }

        // A missing title falls back to the app_name resource, so the title is never null.
        if (!jObj.isNull(TITLE)) {
            title = jObj.getString(TITLE);
        } else {
            title = mContext.getResources().getString(R.string.app_name);
        }

        if (!jObj.isNull(PUSH_TYPE)) {
            pushType = jObj.getString(PUSH_TYPE);
        } else {
            pushType = "";
        }

        if (!jObj.isNull(URL)) {
            url = jObj.getString(URL);
        } else {
            url = "";
        }

        if (!jObj.isNull(STATUS)) {
            status = jObj.getString(STATUS);
        }

        Intent notificationIntent = null;

        // Type "1" saves the message for a dialog, type "2" passes an optional trimmed url, and no
        // type or any other type opens IsiActivity plainly.
        if (!TextUtils.isEmpty(pushType)) {
            // Matching ignores case, and types are compared as strings, so a type of 1 sent as a
            // number also matches after getString.
            if (pushType.equalsIgnoreCase(TYPE_1)) {
                notificationIntent = new Intent(mContext,
                        IsiActivity.class);
                if (!TextUtils.isEmpty(message)) {
                    // Both values are committed before the notification is posted, so they stay
                    // stored even if posting fails. For example, {"type":"1","alert":"Hi"} stores
                    // true and "Hi".
                    SettingsPreferences.setNormalDialogShow(mContext, true);
                    SettingsPreferences.setNormalDialogMessage(mContext, message);
                }
            } else if (pushType.equalsIgnoreCase(TYPE_2)) {
                if (!TextUtils.isEmpty(url)) {
                    notificationIntent = new Intent(mContext,
                            IsiActivity.class);
                    notificationIntent.putExtra("url", url.trim());
                } else {
                    notificationIntent = new Intent(mContext,
                            IsiActivity.class);
                }
            } else {
                notificationIntent = new Intent(mContext,
                        IsiActivity.class);
            }
        } else {
            notificationIntent = new Intent(mContext,
                    IsiActivity.class);
        }

        // An alert of "" skips posting. In that case type "1" also stored nothing, since the same
        // emptiness check guards the preference writes.
        if (!TextUtils.isEmpty(message)) {
            AppNotificationManager.showPushNotification(mContext, title, message, notificationIntent);
        }

    } catch (JSONException e) {
            e.printStackTrace();
    }
}

}
