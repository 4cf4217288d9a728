/*
 * Robolectric tests for the verse image-sharing screen, run on a tall 360x1200 dp screen so the
 * verse rows the tests tap are laid out. They open the screen from a single daily verse and from
 * verses selected in the reader. They also exercise the tap rules of the verse grid, including its
 * five-verse limit, and pick a stock background or a photo. Last, they share the rendered card,
 * which is written as one file under the card folder and handed to a chooser.
 */
package com.belsaren.young.ac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaren.young.IsiActivity;
import com.belsaren.young.R;
import com.belsaren.young.ReaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import yuku.alkitab.util.Ari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ImageShareTest {
	static ImageShareActivity open(Intent intent) {
		// visible() attaches the window so the RecyclerView lays out its rows, and the looper idle
		// runs any posted work.
		final ImageShareActivity activity = Robolectric.buildActivity(ImageShareActivity.class, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void tapVerse(Activity activity, int position) {
		final RecyclerView verses = activity.findViewById(R.id.gridVerseView);
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
		// needs the row on screen.
		verses.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	@Test
	public void oneVerseFromTheDailyVerse() {
		// The arguments are book 42, chapter 1, verse 4 and the daily-verse flag. Rows count from
		// 0, so verse 4 is row 3, which is shown activated.
		final ImageShareActivity activity = open(ImageShareActivity.createIntent(42, 1, 4, true));
		assertEquals("John", text(activity, R.id.txtTitle));
		assertEquals("\"The light shines in the dark, and the dark has not put it out.\"", text(activity, R.id.txtVerse));
		assertEquals("John 1:4", text(activity, R.id.txtBookTitle));
		assertTrue(((RecyclerView) activity.findViewById(R.id.gridVerseView)).findViewHolderForAdapterPosition(3).itemView.isActivated());
	}

	@Test
	public void selectedVersesFromTheReaderAndTheSelectionRules() {
		ReaderTest.open(Ari.encode(42, 1, 1));
		ReaderTest.tapVerse(2);
		ReaderTest.tapVerse(4);
		// Verse 0 with the flag false takes the verses picked in the reader, 2 and 4. Their texts
		// are joined with no separator, while the title shows the span 2-4.
		final ImageShareActivity activity = open(ImageShareActivity.createIntent(42, 1, 0, false));
		assertEquals("\"All that was made came to be through it.The light shines in the dark, and the dark has not put it out.\"", text(activity, R.id.txtVerse));
		assertEquals("John 1:2-4", text(activity, R.id.txtBookTitle));

		// The first tap starts a new selection from the rows marked.
		tapVerse(activity, 1);
		assertEquals("John 1:4", text(activity, R.id.txtBookTitle));
		// Tapping rows 0, 1, 2 and 4 adds verses 1, 2, 3 and 5 to the kept verse 4. The title
		// lists each chosen verse in order, joined by dashes.
		for (int position : new int[]{0, 1, 2, 4}) tapVerse(activity, position);
		assertEquals("John 1:1-2-3-4-5", text(activity, R.id.txtBookTitle));
		tapVerse(activity, 5);
		// A sixth verse is refused with a toast, and row 5 stays unmarked.
		assertEquals("You can select max. 5 verse", ShadowToast.getTextOfLatestToast());
		assertEquals("John 1:1-2-3-4-5", text(activity, R.id.txtBookTitle));
		assertTrue(!((RecyclerView) activity.findViewById(R.id.gridVerseView)).findViewHolderForAdapterPosition(5).itemView.isActivated());

		// Tapping all five selected rows again clears them, which hides the verse text, shows the
		// empty notice and makes the share button INVISIBLE.
		for (int position : new int[]{0, 1, 2, 3, 4}) tapVerse(activity, position);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoVerseSel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.txtVerse).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.shareButton).getVisibility());
	}

	@Test
	public void backgroundsPhotoAndShare() throws Exception {
		final ImageShareActivity activity = open(ImageShareActivity.createIntent(0, 1, 2, true));
		final TwoWayView backgrounds = activity.findViewById(R.id.listHorizantal);
		final ImageView background = activity.findViewById(R.id.backImageView);
		backgrounds.performItemClick(null, 2, 2);
		// The item at position 2 of the background strip shows the back_3 drawable.
		assertEquals(R.drawable.back_3, shadowOf(background.getDrawable()).getCreatedFromResId());

		// The last item is not a drawable; it starts an ACTION_PICK intent. The test answers it
		// with an 8x8 PNG written to a temp file, which then becomes the background as a
		// BitmapDrawable.
		backgrounds.performItemClick(null, ImageShareActivity.backgrounds.length - 1, 0);
		final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		final File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(background.getDrawable() instanceof BitmapDrawable);

		// Saving the card runs in a background task, made to run inline here.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.shareButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The folder path is external storage with the two folder strings appended directly, so
		// those strings must carry their own separators.
		final File folder = new File(Environment.getExternalStorageDirectory() + activity.getString(R.string.cardfolder) + activity.getString(R.string.cardPath));
		assertEquals(1, folder.list().length);
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps the send intent. Its stream is the file URI of the one saved card, and
		// that file is not empty.
		assertEquals(Uri.fromFile(folder.listFiles()[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(folder.listFiles()[0].length() > 0);
	}
}
