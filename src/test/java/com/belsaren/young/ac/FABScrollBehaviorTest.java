/*
 * Checks that FABScrollBehavior hides a floating action button on a downward nested scroll and
 * shows it again on an upward one. The test builds its own CoordinatorLayout holding a
 * NestedScrollView and the button with the behavior attached. It then drives the nested-scroll
 * callbacks directly instead of scrolling a real view.
 */
package com.belsaren.young.ac;

import android.os.Looper;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FABScrollBehaviorTest {
	@Test
	public void hidesOnScrollDownAndShowsOnScrollUp() {
		final HowToReadTheBibleActivity activity = Robolectric.buildActivity(HowToReadTheBibleActivity.class).setup().get();
		final CoordinatorLayout parent = new CoordinatorLayout(activity);
		final NestedScrollView content = new NestedScrollView(activity);
		final FloatingActionButton fab = new FloatingActionButton(activity);
		final CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, 100);
		params.setBehavior(new FABScrollBehavior(activity, null));
		parent.addView(content);
		parent.addView(fab, params);
		activity.setContentView(parent);

		// The behavior must accept a vertical nested scroll, or the scroll calls that follow would
		// not reach it.
		assertTrue(parent.onStartNestedScroll(content, content, View.SCROLL_AXIS_VERTICAL));
		parent.onNestedScrollAccepted(content, content, View.SCROLL_AXIS_VERTICAL);
		// A dyConsumed of 20 is a scroll down; idling lets the hide run to its end, leaving the
		// button INVISIBLE rather than GONE.
		parent.onNestedScroll(content, 0, 20, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, fab.getVisibility());
		// A dyConsumed of -20 scrolls back up and makes the button VISIBLE again.
		parent.onNestedScroll(content, 0, -20, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, fab.getVisibility());
	}
}
