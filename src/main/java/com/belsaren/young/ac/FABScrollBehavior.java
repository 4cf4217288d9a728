/*
 * Hides a floating action button while the content of its CoordinatorLayout scrolls down and shows
 * it again on scrolling up.
 */
package com.belsaren.young.ac;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FABScrollBehavior extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout builds a behavior named in a layout attribute through this public
     * two-argument constructor, so it must stay even though it stores nothing.
     */
    public FABScrollBehavior(Context context, AttributeSet attributeSet) {
    }

    @Override
    public boolean onStartNestedScroll(
            @NonNull CoordinatorLayout parent,
            @NonNull FloatingActionButton child,
            @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Accepting every vertical scroll is what makes onNestedScroll get called at all.
        return axes == View.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(parent, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed means the content moved toward its end, a negative one back toward
        // its start; only a visible button is hidden and only a non-visible one shown, so repeated
        // scroll events do not restart the animation.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) { //dxConsumed for horizontal scroll
            // CoordinatorLayout sends no nested scroll to a GONE child, so the hidden button is
            // left INVISIBLE, where the next upward scroll still reaches it.
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }
}
