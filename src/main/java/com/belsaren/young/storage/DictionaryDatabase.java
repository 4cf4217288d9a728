/*
 * Opens the bundled dictionary database through SQLiteAssetHelper and reads every word with its
 * description into beans, sorted by word regardless of case. openDataBase only forces the database
 * open, and getAllDictionaryData opens it itself, so callers need not call openDataBase first.
 */
package com.belsaren.young.storage;

import android.content.Context;
import android.database.Cursor;

import com.belsaren.young.model.DictionaryBean;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * The Bible dictionary, from the asset database dictionary.db.
 */
public class DictionaryDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "dictionary.db";
    private static final int DATABASE_VERSION = 1;

    public DictionaryDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void openDataBase() {
        getReadableDatabase();
    }

    /**
     * Every word, in alphabetical order.
     */
    public ArrayList<DictionaryBean> getAllDictionaryData() {
        final ArrayList<DictionaryBean> list = new ArrayList<>();
        // Try-with-resources closes the cursor even if building a bean throws. An empty table
        // gives an empty list, not null.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT word, description FROM tb_dictionary ORDER BY word COLLATE NOCASE", null)) {
            while (cursor.moveToNext()) {
                list.add(new DictionaryBean(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }
}
