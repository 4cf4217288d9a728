/*
 * Supplies a TwoWayView with one centre-cropped ImageView per drawable id in the array it was
 * given. The array is kept as passed, so the count and images follow it. The position doubles as
 * the item id.
 */
package com.belsaren.young.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.lucasr.twowayview.TwoWayView;

/**
 * One square image per background drawable.
 */
public class ImageChooserAdapter extends BaseAdapter {
    private final Context context;
    private final int[] drawableIds;

    public ImageChooserAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id, boxed as an Integer.
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            // The size is fixed only when a view is first created. It takes the parent's height
            // once the parent is laid out, otherwise MATCH_PARENT. Recycled views keep the size
            // they were made with.
            final int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            view = new ImageView(context);
            view.setLayoutParams(new TwoWayView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageResource(drawableIds[position]);
        return view;
    }
}
