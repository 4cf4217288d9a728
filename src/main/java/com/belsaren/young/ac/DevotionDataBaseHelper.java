/*
 * Reads devotion content from a prepackaged SQLite database shipped as an app asset, and keeps a
 * log of the user's reading in one of its tables. Lookup methods fill lists or single strings from
 * the topical verse, daily devotion and book name tables, while two methods return the open Cursor
 * for the caller to walk and close. Tracking rows are written one at a time by addTrackingRecord,
 * then read back by date and action, listed by distinct date, or deleted a whole date at a time.
 * Each method fetches its own database from the helper, so no method needs an earlier call to open
 * it.
 */
package com.belsaren.young.ac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.belsaren.young.model.TrackingBean;

import java.util.ArrayList;

public class DevotionDataBaseHelper extends SQLiteAssetHelper {
    /**
     * With setForcedUpgrade in the constructor, opening the database on a device that holds a
     * lower version copies the bundled file over the installed one, so raising this number
     * replaces every table, tracking rows included.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "kjvbibledevotion.db";
    private final String TABLE_TOPICAL_VERSES = "tb_topical_verses";
    private final String TABLE_DAILY_BIBLE_VERSES = "tb_daily_bible_verses";
    private final String TABLE_CHAPTER_NAME = "tb_chapter_name";
    private final String TABLE_DAILY_DEVOTION = "tb_daily_devotion";
    private static final String TABLE_TRACKING_READ_BIBLE = "tb_tracking_read_bible";


    public DevotionDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade();
    }

    /**
     * Collects each distinct topical_category value once; an empty table gives an empty list, not
     * null.
     */
    public ArrayList<String> getTopicalCategory() {
        ArrayList<String> listCategory = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT topical_category FROM " + TABLE_TOPICAL_VERSES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listCategory.add(cursor.getString(cursor.getColumnIndex("topical_category")));
            cursor.moveToNext();
        }
        cursor.close();
        return listCategory;
    }

    /**
     * Returns the cursor unread and open, so the caller must move it to its first row and close
     * it; the category is bound as a parameter.
     */
    public Cursor getBookDetailsFromCategory(String category) {
        String selectQuery = "SELECT book_name,book_id,chapter_id,verse_id FROM " + TABLE_TOPICAL_VERSES + " WHERE topical_category=?";
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
    }

    public Cursor getDailyBibleVersesFromId(long id) {
        String selectQuery = "SELECT * FROM " + TABLE_DAILY_DEVOTION + " WHERE id=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Returns the highest devotion id rather than a row count, so ids 1 to 365 give 365; an empty
     * table makes MAX return NULL, which getInt reads as 0.
     */
    public int getDailyBibleCount() {
        String selectQuery = "SELECT MAX (id) FROM " + TABLE_DAILY_DEVOTION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Reads book_short_name from the first matching row; when there is no row, moveToFirst fails
     * and getString throws, and the catch keeps the preset value.
     */
    public String getBookIdForAudio(int book_id) {
        String selectQuery = "SELECT book_short_name FROM " + TABLE_CHAPTER_NAME + " WHERE book_id=" + book_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String bookID = "";
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                bookID = cursor.getString(0);
            }
        } catch (Exception e) {
            // an unknown book id leaves the result empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookID;
    }
    public String getBookFullNameForAudio(int book_id) {
        String selectQuery = "SELECT book_full_name FROM " + TABLE_CHAPTER_NAME + " WHERE book_id=" + book_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String bookName = "";
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                bookName = cursor.getString(0);
            }
        } catch (Exception e) {
            // an unknown book id leaves the result empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookName;
    }

   /**
    * Stores one reading event with its date and time as given, so getUserTrackingList and
    * deleteDataFromDatabase only match dates written in the same format; the next
    * getReadableDatabase call reopens the database closed here.
    */
   public void addTrackingRecord(TrackingBean trackingBean) {
       // Get a writable database instance
       SQLiteDatabase database = getWritableDatabase();

       // Create a ContentValues object with the trackingBean's data
       ContentValues values = new ContentValues();
       values.put("topic_name", trackingBean.getTopic_name());
       values.put("reading_date", trackingBean.getReading_date());
       values.put("reading_time", trackingBean.getReading_time());
       values.put("tracking_action", trackingBean.getTracking_action());

       // Insert the values into the specified table
       database.insert(TABLE_TRACKING_READ_BIBLE, null, values);
       // Close the database connection
       database.close();
   }

    /**
     * Both values must match exactly, so a date in another format returns an empty list; the bean
     * fields are read by column name, so the table's column order does not matter.
     */
    public ArrayList<TrackingBean> getUserTrackingList(String strSelectedDate,String strSelectedAction) {
        ArrayList<TrackingBean> trackingBeanArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_TRACKING_READ_BIBLE+" where reading_date = ? and tracking_action = ?" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(strSelectedDate), String.valueOf(strSelectedAction)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrackingBean trackingBean = new TrackingBean();
            trackingBean.setTracking_action(cursor.getString(cursor.getColumnIndex("tracking_action")));
            trackingBean.setTopic_name(cursor.getString(cursor.getColumnIndex("topic_name")));
            trackingBean.setReading_date(cursor.getString(cursor.getColumnIndex("reading_date")));
            trackingBean.setReading_time(cursor.getString(cursor.getColumnIndex("reading_time")));
            trackingBeanArrayList.add(trackingBean);
            cursor.moveToNext();
        }
        cursor.close();
        return trackingBeanArrayList;
    }
    /**
     * Each date appears once however many events it holds, in whatever order SQLite returns, since
     * the query has no ORDER BY.
     */
    public ArrayList<String> getTrackingDates() {
        ArrayList<String> listData = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT reading_date FROM " + TABLE_TRACKING_READ_BIBLE;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listData.add(cursor.getString(cursor.getColumnIndex("reading_date")));
            cursor.moveToNext();
        }
        cursor.close();
        return listData;
    }
    /**
     * Removes every tracking row for that date, whatever its action, so getTrackingDates no longer
     * lists it.
     */
    public void deleteDataFromDatabase(String selectedDate) {
        SQLiteDatabase db =  this.getReadableDatabase();
        db.execSQL("delete from "+ TABLE_TRACKING_READ_BIBLE + " where reading_date=?", new Object[]{String.valueOf(selectedDate)});
    }
}
