package com.belsaren.young.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sharing text through the apps the user has.
 */
public class ShareMediaUtil {
    /**
     * Opens the chooser with the text; newTask is for callers that are not an activity.
     */
    public static void shareOnOtherSocialMedia(Context context, String text, boolean newTask) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        final Intent chooser = Intent.createChooser(intent, "Share via");
        if (newTask) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
