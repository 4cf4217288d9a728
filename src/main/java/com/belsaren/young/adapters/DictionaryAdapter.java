package com.belsaren.young.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsaren.young.model.DictionaryBean;

import java.util.ArrayList;

/**
 * One row per word; the adapter shows the list it is given, so changes to that list show after
 * notifyDataSetChanged.
 */
public class DictionaryAdapter extends ArrayAdapter<DictionaryBean> {
    public DictionaryAdapter(Context context, ArrayList<DictionaryBean> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getEn_word());
        return view;
    }
}
