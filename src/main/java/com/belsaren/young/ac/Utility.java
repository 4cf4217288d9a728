/*
 * Stores the app's display settings in the private "utility" preferences file. Each getter and
 * setter pair shares one key. Colours read 0 when never saved, the archive font size reads 18, and
 * the devotion reminder flag reads false. Setters use apply, which makes the value readable at
 * once and writes it to disk later. The class also formats today's date and reports whether a
 * network connection is up.
 */
package com.belsaren.young.ac;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The screens' saved colours, font size and reminder flag, and small shared helpers.
 * A colour of 0 means none was ever saved.
 */
public class Utility {
    /**
     * Codes 1 to 8, one for each colour that can be changed. This class only defines them and
     * never reads them.
     */
    public static final int CHANGE_DAILY_DEVOTION_BACKGROUND = 1;
    public static final int CHANGE_DAILY_DEVOTION_TEXT_COLOR = 2;
    public static final int CHANGE_DAILY_VERSE_BACKGROUND = 3;
    public static final int CHANGE_DAILY_VERSE_TEXTCOLOR = 4;
    public static final int CHANGE_DAILY_BIBLE_READING_BACKGROUND = 5;
    public static final int CHANGE_DAILY_READING_TEXTCOLOR = 6;
    public static final int CHANGE_ARCHIVE_BACKGROUND = 7;
    public static final int CHANGE_ARCHIVE_TEXTCOLOR = 8;

    /**
     * Tracking action value for listening.
     */
    public static final String TRACKING_LISTEN = "listen";

    private static final String PREF = "utility";
    /**
     * Returned when no archive font size was saved, instead of the 0 the colour getters fall back
     * on.
     */
    private static final int DEFAULT_ARCHIVE_FONT_SIZE = 18;

    /**
     * Every call asks for the same named file. The platform keeps one shared instance per name
     * within the process, so every helper reads and writes the same data.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getBackgroundColor(Context context) {
        return getInt(context, "devotion_background");
    }

    public static void setBackgroundColor(Context context, int color) {
        setInt(context, "devotion_background", color);
    }

    public static int getFontColor(Context context) {
        return getInt(context, "devotion_font");
    }

    public static void setFontColor(Context context, int color) {
        setInt(context, "devotion_font", color);
    }

    public static int getDailyBibleVerseBackgroundColor(Context context) {
        return getInt(context, "verse_background");
    }

    public static void setDailyBibleVerseBackgroundColor(Context context, int color) {
        setInt(context, "verse_background", color);
    }

    public static int getDailyBibleVerseFontColor(Context context) {
        return getInt(context, "verse_font");
    }

    public static void setDailyBibleVerseFontColor(Context context, int color) {
        setInt(context, "verse_font", color);
    }

    public static int getDailyBibleReadingBackgroundColor(Context context) {
        return getInt(context, "reading_background");
    }

    public static void setDailyBibleReadingBackgroundColor(Context context, int color) {
        setInt(context, "reading_background", color);
    }

    public static int getDailyBibleReadingFontColor(Context context) {
        return getInt(context, "reading_font");
    }

    public static void setDailyBibleReadingFontColor(Context context, int color) {
        setInt(context, "reading_font", color);
    }

    public static int getArchiveBackgroundColor(Context context) {
        return getInt(context, "archive_background");
    }

    public static void setArchiveBackgroundColor(Context context, int color) {
        setInt(context, "archive_background", color);
    }

    public static int getArchiveFontColor(Context context) {
        return getInt(context, "archive_font");
    }

    public static void setArchiveFontColor(Context context, int color) {
        setInt(context, "archive_font", color);
    }

    public static int getArchiveFontSize(Context context) {
        // Reads the stored value directly instead of through getInt, so that the default is 18
        // rather than 0.
        return prefs(context).getInt("archive_font_size", DEFAULT_ARCHIVE_FONT_SIZE);
    }

    public static void setArchiveFontSize(Context context, int size) {
        setInt(context, "archive_font_size", size);
    }

    /**
     * False until it is switched on. DevotionNotificatin checks this flag each time its broadcast
     * arrives.
     */
    public static boolean getDevotionNotification(Context context) {
        return prefs(context).getBoolean("devotion_notification", false);
    }

    public static void setDevotionNotification(Context context, boolean on) {
        prefs(context).edit().putBoolean("devotion_notification", on).apply();
    }

    /**
     * Today as "dd MM yyyy", the pattern the screens use for their dates.
     */
    public static String getCurrentDate() {
        // Day and month are padded to two digits and separated by spaces, followed by a four-digit
        // year. The device's default locale and time zone are used.
        return new SimpleDateFormat("dd MM yyyy").format(Calendar.getInstance().getTime());
    }

    public static boolean isConnectingToInternet(Context context) {
        // A missing connectivity service and no active network both give false. A connected
        // network does not prove that the internet can be reached.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
