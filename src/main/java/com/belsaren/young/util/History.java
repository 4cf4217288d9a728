package com.belsaren.young.util;

import android.content.Context;

import yuku.afw.App;

/**
 * The reading history that SongService.display writes to the "History" preferences.
 */
public class History {
    private static final History instance = new History();

    public static History getInstance() {
        return instance;
    }

    public int getSize() {
        return App.context.getSharedPreferences("History", Context.MODE_PRIVATE).getInt("history_count", 0);
    }
}
