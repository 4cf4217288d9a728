/*
 * Checks the device's API level: big notifications need level 16 or above, and lock screen
 * controls need level 14 or above.
 */
package com.belsaren.young.audio;

import android.os.Build;

public class UtilFunctions {
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean currentVersionSupportLockScreenControls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
