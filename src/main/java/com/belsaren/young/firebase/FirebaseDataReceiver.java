/*
 * Intercepts incoming push broadcasts and reads the payload from the "t" extra. For the C2DM
 * RECEIVE action with a non-empty payload, it aborts further delivery of the broadcast and hands
 * the payload to ParseNotificationReceiver to display. Other actions and empty payloads are
 * ignored.
 */
package com.belsaren.young.firebase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private final String TAG = "TEST";
    private final String KEY = "t";


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG,"FirebaseDataReceiver -->");

        if (context != null && intent != null) {

            String payload = intent.getExtras().getString(KEY);
            Log.d(TAG,"key -->"+payload);

            if (!TextUtils.isEmpty(payload)) {
                String action = intent.getAction();
                switch (action) {
                    case ACTION_RECEIVE:
                        // For an ordered broadcast this stops lower-priority receivers from also
                        // handling the same push.
                        abortBroadcast();
                        ParseNotificationReceiver notificationReceiver = new ParseNotificationReceiver(context);
                        notificationReceiver.onReceive(context, payload);
                        break;
                    default:
                        break;
                }
            }

        }


    }

}
