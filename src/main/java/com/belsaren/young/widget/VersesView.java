package com.belsaren.young.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's list of the verses of one chapter, one row a verse; a tap selects or unselects a
 * verse.
 */
public class VersesView extends ListView {
    public VersesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_MULTIPLE);
    }

    /**
     * The selected verse numbers, 1-based, in ascending order.
     */
    public List<Integer> getSelectedVerses_1() {
        final List<Integer> res = new ArrayList<>();
        final SparseBooleanArray checked = getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) res.add(checked.keyAt(i) + 1);
        }
        return res;
    }

    public void scrollToVerse(int verse_1) {
        setSelection(verse_1 - 1);
    }
}
