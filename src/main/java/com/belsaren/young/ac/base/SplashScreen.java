package com.belsaren.young.ac.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import com.belsaren.young.IsiActivity;

/**
 * The launcher: keeps the alarm service for the daily reminders and opens the reader.
 */
public class SplashScreen extends Activity {
	public static AlarmManager amVerse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		amVerse = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		startActivity(IsiActivity.createIntent(0));
		finish();
	}
}
