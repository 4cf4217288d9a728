/*
 * Static wrappers over the default shared preferences of App.context. Each call looks the
 * preferences up again, so App.onCreate must have run before any of them is used.
 */
package yuku.afw.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import yuku.afw.App;

/**
 * Typed access to the application's default shared preferences.
 */
public class Preferences {
	private static SharedPreferences get() {
		return PreferenceManager.getDefaultSharedPreferences(App.context);
	}

	public static boolean getBoolean(String key, boolean def) {
		return get().getBoolean(key, def);
	}

	/**
	 * apply updates the in-memory values at once and writes to disk later, so a getBoolean right
	 * after already sees the new value.
	 */
	public static void setBoolean(String key, boolean value) {
		get().edit().putBoolean(key, value).apply();
	}

	public static long getLong(String key, long def) {
		return get().getLong(key, def);
	}

	public static void setLong(String key, long value) {
		get().edit().putLong(key, value).apply();
	}
}
