/*
 * Reads the daily Bible verse table from the database that DevotionDataBaseHelper opens. One
 * method returns the cursor for a given id, and the other returns the largest id.
 */
package com.belsaren.young.ac;

import android.content.Context;
import android.database.Cursor;

/**
 * The daily Bible verse rows of the same asset database as the devotions.
 */
public class DataBaseHelper extends DevotionDataBaseHelper {
    private static final String TABLE_DAILY_BIBLE_VERSES = "tb_daily_bible_verses";

    public DataBaseHelper(Context context) {
        super(context);
    }

    @Override
    public Cursor getDailyBibleVersesFromId(long id) {
        // The id is passed as a bound argument. The caller owns the returned cursor and must close
        // it.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_DAILY_BIBLE_VERSES + " WHERE id=?", new String[]{String.valueOf(id)});
    }

    @Override
    public int getDailyBibleCount() {
        // Gives the highest id, not the row count, so gaps in the ids are included.
        // try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(id) FROM " + TABLE_DAILY_BIBLE_VERSES, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
