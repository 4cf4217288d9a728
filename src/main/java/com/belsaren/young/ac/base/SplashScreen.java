package com.belsaren.young.ac.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Bundle;

import com.belsaren.young.IsiActivity;

/**
 * The launcher: opens the reader. Keeps the alarm service for the daily reminders, which the
 * application sets when it starts.
 */
public class SplashScreen extends Activity {
    public static AlarmManager amVerse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(IsiActivity.createIntent(0));
        finish();
    }
}
