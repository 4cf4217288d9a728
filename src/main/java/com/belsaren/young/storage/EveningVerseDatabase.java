/*
 * Reads the evening verse table of a bundled asset database into ArchiveBean objects, one bean for
 * each row, in id order. The four selected columns are copied as strings into the bean's public
 * fields. openDataBase only opens the database, and getArchiveData does that on its own as well.
 */
package com.belsaren.young.storage;

import android.content.Context;
import android.database.Cursor;

import com.belsaren.young.model.ArchiveBean;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * The evening verses, from the asset database eveningverse.db.
 */
public class EveningVerseDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "eveningverse.db";
    private static final int DATABASE_VERSION = 1;

    public EveningVerseDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void openDataBase() {
        getReadableDatabase();
    }

    /**
     * Every row, in id order.
     */
    public ArrayList<ArchiveBean> getArchiveData() {
        final ArrayList<ArchiveBean> list = new ArrayList<>();
        // The column order in this SELECT fixes the cursor indexes 0 to 3 used below. The cursor
        // is closed when the block ends, also on an exception.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT book_id, chapter_id, verse_id, book_name FROM tb_evening_verse ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                final ArchiveBean bean = new ArchiveBean();
                bean.book_id = cursor.getString(0);
                bean.chapter_id = cursor.getString(1);
                bean.verse_id = cursor.getString(2);
                bean.book_name = cursor.getString(3);
                list.add(bean);
            }
        }
        return list;
    }
}
