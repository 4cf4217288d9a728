/*
 * Robolectric tests for the dictionary screens. The word list loads, and a typed prefix narrows it
 * without regard to case. A tap opens the detail screen for the tapped word. Leaving while the
 * list is still loading closes the wait dialog and leaves the list empty. Each test swaps the
 * AsyncTask executor, either to run loads inline or to hold them in a list so the test decides
 * when a load runs.
 */
package com.belsaren.young.ac;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaren.young.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	/**
	 * Renders the row at the position through the adapter and reads its text, so it relies on each
	 * row view being a TextView.
	 */
	static String word(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void listPrefixSearchAndDetail() {
		// Runs background loads on the calling thread, so the list is filled by the time setup and
		// the looper idle return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class, DictionaryActivity.createIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = activity.findViewById(R.id.listDictionary);
		// The full list holds 12 words, with "Abba" sorted first.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Abba", word(list, 0));

		final EditText search = activity.findViewById(R.id.edtSearchFields);
		// Setting the text filters at once: "ab" keeps Abba, abide and ABYSS, so matching ignores
		// case and keeps the list order.
		search.setText("ab");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Abba", word(list, 0));
		assertEquals("abide", word(list, 1));
		assertEquals("ABYSS", word(list, 2));

		// Position 2 of the filtered list is ABYSS, so the detail intent must name the word of the
		// filtered row, not position 2 of the full list.
		shadowOf(list).performItemClick(2);
		final Intent detail = shadowOf(activity).getNextStartedActivity();
		final DictionaryDetailActivity detailActivity = Robolectric.buildActivity(DictionaryDetailActivity.class, detail).setup().get();
		assertEquals("ABYSS", detailActivity.getTitle().toString());
		assertEquals("A place too deep to measure.", ((TextView) detailActivity.findViewById(R.id.txtDictionaryDesc)).getText().toString());

		search.setText("");
		// Clearing the search brings back all 12 words.
		assertEquals(12, list.getAdapter().getCount());
		// The detail still shows its word when the system restarted the process.
		DictionaryActivity.filteredList = null;
		// Rebuilding from the same intent with the shared list set to null still shows ABYSS, so
		// the detail screen does not depend on that static list.
		assertEquals("ABYSS", Robolectric.buildActivity(DictionaryDetailActivity.class, detail).setup().get().getTitle().toString());
	}

	@Test
	public void leavingWhileLoadingDropsTheDialog() {
		final List<Runnable> loads = new ArrayList<>();
		// Queues each background load instead of running it, so the activity can be torn down
		// while its load is still pending.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		final ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class, DictionaryActivity.createIntent()).setup();
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		controller.pause().stop().destroy();
		// After destroy the wait dialog must be hidden; the queued load then runs late, and its
		// result must not reach the destroyed activity's list, whose adapter stays null.
		assertFalse(wait.isShowing());
		loads.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ListView) controller.get().findViewById(R.id.listDictionary)).getAdapter());
	}
}
