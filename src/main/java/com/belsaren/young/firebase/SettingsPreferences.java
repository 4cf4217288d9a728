/*
 * Keeps three values in one private SharedPreferences file. The first is a first-time flag that
 * defaults to true. The other two are a dialog-show flag (default false) and its message (default
 * null), which ParseNotificationReceiver sets for type "1" pushes. Each setter writes with commit,
 * so the value is on disk before the setter returns.
 */
package com.belsaren.young.firebase;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {

    // preference
    private static final String PREF = "setting_puzzle_pref";
    private static final String FIRST_TIME = "first_time";
    private static final String NORMAL_DIALOG = "normal_dialog";
    private static final String NORMAL_DIALOG_MESSAGE = "normal_dialog_message";

    public SettingsPreferences() {

    }

    public static void setFirstTime(Context mContext, boolean flag) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_TIME, flag);
        // commit blocks the caller until the write finishes, and its boolean result is ignored.
        editor.commit();
    }

    public static boolean isFirstTime(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        // Defaults to true, so a key that was never written reads as first time.
        return preferences.getBoolean(FIRST_TIME, true);
    }

    public static void setNormalDialogShow(Context mContext, boolean flag) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NORMAL_DIALOG, flag);
        editor.commit();
    }

    public static boolean isNormalDialogShow(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        // Defaults to false, so no dialog is reported until a type "1" push sets it.
        return preferences.getBoolean(NORMAL_DIALOG, false);
    }

    public static void setNormalDialogMessage(Context mContext, String msg) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(NORMAL_DIALOG_MESSAGE, msg);
        editor.commit();
    }

    public static String getNormalDialogMessage(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF,
                Context.MODE_PRIVATE);
        // Returns null when no message has been stored.
        return preferences.getString(NORMAL_DIALOG_MESSAGE, null);
    }

}
