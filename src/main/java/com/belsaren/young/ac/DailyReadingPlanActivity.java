package com.belsaren.young.ac;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaren.young.ac.base.BaseActivity;

/**
 * The reading plan screen is not part of this app yet; only the list adapter that the colour
 * picker refreshes is here.
 */
public abstract class DailyReadingPlanActivity extends BaseActivity {
    public static RecyclerView.Adapter<?> adapter;
}
