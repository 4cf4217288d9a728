/*
 * Builds a shareable picture of one or more verses from a chapter, drawn over a chosen background.
 * onCreate takes the book, chapter and verse from the intent and seeds the selection. The seed is
 * either the single daily verse or the verses selected in IsiActivity.lsSplit0, and it fills the
 * preview text and the reference line. A one-column list of every verse in the chapter lets the
 * user pick up to five verses through the shared MultiSelector, rebuilding the preview on each
 * tap. The horizontal strip swaps the background or opens the photo picker. Share runs
 * SaveImageTask, which captures verseScreenView and hands the bitmap to saveCaptureImage, and that
 * method writes a JPEG and opens a share chooser.
 */
package com.belsaren.young.ac;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaren.young.IsiActivity;
import com.belsaren.young.R;
import com.belsaren.young.S;
import com.belsaren.young.U;
import com.belsaren.young.ac.base.BaseActivity;
import com.belsaren.young.adapters.ImageChooserAdapter;
import com.belsaren.young.multiselector.MultiSelector;
import com.belsaren.young.multiselector.SwappingHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

import org.lucasr.twowayview.TwoWayView;

import yuku.afw.App;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

public class ImageShareActivity extends BaseActivity implements AdapterView.OnItemClickListener, AutofitHelper.OnTextSizeChangeListener {
	public static final String TAG = "ImageShareActivity";
	private static final String EXTRA_bookId = "bookId";
	private static final String EXTRA_chapter = "chapter";
	private static final String EXTRA_verse = "verse";
	private static final String EXTRA_isFromDailyBibleVerse = "isFromDailyBibleVerse";
	TwoWayView listHorizontal;
	/**
	 * onItemClick treats the last entry as "pick from gallery" rather than a background, so
	 * select_image must stay last.
	 */
	public static int[] backgrounds = new int[]{
			R.drawable.back_1,
			R.drawable.back_2,
			R.drawable.back_3,
			R.drawable.back_4,
			R.drawable.back_5,
			R.drawable.back_6,
			R.drawable.back_8,
			R.drawable.back_9,
			R.drawable.back_10,
			R.drawable.select_image
	};
	Book selectedBook;
	int selectedBookId;
	int selectedChapterId;
	int selectedVerseId;
	ImageChooserAdapter adapter;
	FrameLayout verseScreenView;
	VerseAdapter verseAdapter;
	RecyclerView gridVerseList;
	Bitmap bitmap1;
	ProgressDialog pdia;
	boolean isFromDailyVerse = false;
	/**
	 * Zero-based list positions of the seeded verses, used by onBindViewHolder to mark them
	 * selected; the first tap on a verse clears it, and from then on MultiSelector alone holds the
	 * selection.
	 */
	List<Integer> arrSelectedVerse = new ArrayList<>();
	TextView txtBookTitle;
	TextView txtNoVerseSel;
	private TextView txtTitle;
	private ImageView imageView;
	private ImageButton backButton;
	private ImageButton shareButton;
	/**
	 * Request code for the gallery pick, matched in onActivityResult.
	 */
	private final int SELECT_PHOTO = 200;

	public static String imagename = "bible_share";
	public static String path;
	public static File savepicdir;

	AutofitTextView txtVerse;

	private MultiSelector mMultiSelector = new MultiSelector();

	public ImageShareActivity() {

	}

	public static Intent createIntent(int bookId, int chapter, int verse, boolean isFromDailyBibleVerse) {
		Intent intent = new Intent(App.context, ImageShareActivity.class);
		intent.putExtra(EXTRA_bookId, bookId);
		intent.putExtra(EXTRA_chapter, chapter);
		intent.putExtra(EXTRA_verse, verse);
		intent.putExtra(EXTRA_isFromDailyBibleVerse, isFromDailyBibleVerse);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.willNeedStoragePermission();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_share);
		mMultiSelector.setSelectable(true);

		selectedBookId = getIntent().getIntExtra(EXTRA_bookId, 0);
		selectedChapterId = getIntent().getIntExtra(EXTRA_chapter, 0);
		selectedVerseId = getIntent().getIntExtra(EXTRA_verse, 0);
		// The extra is a 1-based verse number, and this shifts it up by one, so later uses
		// subtract again. For an extra of 5, selectedVerseId becomes 6, the list position is 4,
		// the verse loaded is 5 and the label shows "5".
		selectedVerseId = selectedVerseId + 1;
		isFromDailyVerse = getIntent().getBooleanExtra(EXTRA_isFromDailyBibleVerse, false);
		selectedBook = S.activeVersion.getBook(selectedBookId);


		txtTitle = findViewById(R.id.txtTitle);
		backButton = findViewById(R.id.backButton);
		shareButton = findViewById(R.id.shareButton);
		imageView = findViewById(R.id.backImageView);
		listHorizontal = findViewById(R.id.listHorizantal);
		txtVerse = findViewById(R.id.txtVerse);
		txtVerse.setSizeToFit(true);
		txtVerse.setPrecision(20);
		txtBookTitle = findViewById(R.id.txtBookTitle);
		txtNoVerseSel = findViewById(R.id.txtNoVerseSel);

		txtTitle.setText(selectedBook.shortName);
		String verseNo = "";
		String selectedverseText = "";

		// Lets onTextSizeChange keep the reference line the same size as the auto-fitted verse
		// text.
		AutofitHelper.create(txtVerse).addOnTextSizeChangeListener(this);
		if (isFromDailyVerse) {
			arrSelectedVerse.add(selectedVerseId - 2);
			int ariSelectedVerse = Ari.encode(selectedBookId, selectedChapterId, selectedVerseId - 1);
			selectedverseText = S.activeVersion.loadVerseText(ariSelectedVerse);
			selectedverseText = "" + U.removeSpecialCodes(selectedverseText).toString();
			txtVerse.setText("\"" + selectedverseText + "\"");
			verseNo = "" + (selectedVerseId - 1);

		} else {

			// Each value from getSelectedVerses_1 is a 1-based verse number, stored here as
			// position v - 1. The texts are joined with no separator and the numbers with hyphens,
			// so verses 3, 4 and 7 give the label "3-4-7".
			for (int i = 0; i < IsiActivity.lsSplit0.getSelectedVerses_1().size(); i++) {
				arrSelectedVerse.add(IsiActivity.lsSplit0.getSelectedVerses_1().get(i) - 1);
				int ariSelectedVerse = Ari.encode(selectedBookId, selectedChapterId, IsiActivity.lsSplit0.getSelectedVerses_1().get(i));
				selectedverseText = selectedverseText + U.removeSpecialCodes(S.activeVersion.loadVerseText(ariSelectedVerse), true).toString();
				txtVerse.setText("\"" + selectedverseText + "\"");
				if (i == 0) {
					verseNo = verseNo + "" + (arrSelectedVerse.get(i) + 1);
				} else {
					verseNo = verseNo + "-" + (arrSelectedVerse.get(i) + 1);
				}
			}

		}

		txtBookTitle.setVisibility(View.VISIBLE);
		// Reference shown under the verse, e.g. "shortName 3:3-4-7".
		txtBookTitle.setText(selectedBook.shortName + " " + selectedChapterId+ ":" + verseNo);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();

			}
		});

		verseScreenView = findViewById(R.id.verseScreenView);

		adapter = new ImageChooserAdapter(this, backgrounds);
		listHorizontal.setAdapter(adapter);
		listHorizontal.setOnItemClickListener(this);


		gridVerseList = findViewById(R.id.gridVerseView);


		// A span count of 1 makes the grid a single-column list.
		gridVerseList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

		verseAdapter = new VerseAdapter(selectedBook, selectedChapterId);
		gridVerseList.setAdapter(verseAdapter);
		// Scrolls to the last seeded verse so the current selection is in view.
		gridVerseList.smoothScrollToPosition(arrSelectedVerse.get(arrSelectedVerse.size()-1));

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The capture and save run through the task so the progress dialog shows first.
				new SaveImageTask().execute();

			}
		});
	}


	/**
	 * The reference line is given the verse text's new size, in pixels as the autofit helper
	 * reports it.
	 */
	@Override
	public void onTextSizeChange(float textSize, float oldTextSize) {

		txtBookTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * Makes the share folder from two string resources under external storage and deletes every
	 * file directly inside it, so only the newest picture is kept. It then writes the bitmap as a
	 * JPEG at quality 100 under a millisecond timestamp name and offers it to other apps by file
	 * Uri.
	 */
	public void saveCaptureImage(Bitmap cropImage) {

		path = Environment.getExternalStorageDirectory().toString();
		savepicdir = new File(path + getResources().getString(R.string.cardfolder) + getResources().getString(R.string.cardPath));
		if (!savepicdir.exists()) {
			savepicdir.mkdirs();
		}

		if (savepicdir.isDirectory()) {
			String[] children = savepicdir.list();
			for (int i = 0; i < children.length; i++) {
				new File(savepicdir, children[i]).delete();
			}
		}
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		imagename = System.currentTimeMillis() + ".jpg";
		File file = new File(savepicdir, imagename);
		// Try-with-resources closes the stream even if compress fails.
		try (FileOutputStream out = new FileOutputStream(file)) {
			cropImage.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {
			e.printStackTrace();
			// No chooser for a file that was not written.
			return;
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		shareIntent.setType("image/jpeg");
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With ten entries, position 9 opens the gallery and positions 0 to 8 set a bundled
		// drawable.
		if (backgrounds.length - 1 == position) {

			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, SELECT_PHOTO);
		} else {

			imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), backgrounds[position]));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Only the gallery request is handled; a cancelled pick leaves the background unchanged.
		switch (requestCode) {
			case SELECT_PHOTO:
				if (resultCode == RESULT_OK) {
					try {
						final Uri imageUri = imageReturnedIntent.getData();
						// On a failure to open or read the photo, the current background stays as
						// it was.
						final InputStream imageStream = getContentResolver().openInputStream(imageUri);
						final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
						imageStream.close();
						imageView.setImageBitmap(selectedImage);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * Base for the verse list: it inflates the row layout and prefixes each row's text with its
	 * 1-based verse number. Subclasses supply the text and may change the colour.
	 */
	abstract class GridAdapter extends RecyclerView.Adapter<VH> {
		/**
		 * Override this to provide text for the TextView in the layout.
		 */
		abstract CharSequence textForView(int i);

		/**
		 * Override this to provide the text color for the TextView in the layout.
		 */
		int textColorForView() {
			return Color.BLACK;
		}

		@Override
		public VH onCreateViewHolder(ViewGroup parent, int viewType) {
			return new VH(getLayoutInflater().inflate(R.layout.item_verse_text_layout, parent, false));
		}

		@Override
		public void onBindViewHolder(final VH holder, final int i) {
			// Mark the verses chosen earlier as selected
			if (arrSelectedVerse != null && !arrSelectedVerse.isEmpty()) {
				for (int j = 0; j < arrSelectedVerse.size(); j++) {
					if (arrSelectedVerse.get(j) == i) {
						// Marks the row as selected in the shared MultiSelector, so seeded verses
						// show highlighted until the first tap clears arrSelectedVerse.
						mMultiSelector.setSelected(i, holder.getItemId(), true);
					}
				}

			}


			TextView txtVerseNo = holder.txtVerse;
			// Position 0 is shown as "1 - ".
			String verseNumber = (i + 1) + " - ";
			txtVerseNo.setText(verseNumber + textForView(i));
			txtVerseNo.setTextColor(textColorForView());


		}

	}

	/**
	 * Each holder is registered with the activity's MultiSelector, which draws its selected state.
	 */
	public class VH extends SwappingHolder {
		public TextView txtVerse;


		public VH(View itemView) {
			super(itemView, mMultiSelector);


			txtVerse = itemView.findViewById(R.id.txtVerse);
		}

		public void bindVerse(String verseText) {
			txtVerse.setText(verseText);
		}

		@Override
		public void setSelectionModeBackgroundDrawable(Drawable selectionModeBackgroundDrawable) {
			// The ADD filter tints the selection background cyan before the base class uses it.
			selectionModeBackgroundDrawable.setColorFilter(Color.parseColor("#00FFFF"), PorterDuff.Mode.ADD); //Setting color
			super.setSelectionModeBackgroundDrawable(selectionModeBackgroundDrawable);
		}
	}


	class VerseAdapter extends GridAdapter {
		private final Book book;
		private final int chapterId;

		public VerseAdapter(Book book, int chapterId) {
			this.book = book;
			this.chapterId = chapterId;
		}

		@Override
		CharSequence textForView(int i) {
			// Positions are zero-based and verses 1-based, so row i loads verse i + 1 of this
			// chapter.
			int ari = Ari.encode(book.bookId, chapterId, i + 1);
			String text = S.activeVersion.loadVerseText(ari);
			if (text == null) text = "";

			// Only the two-character markers are removed and the text around them stays, so
			// "@9abc@7" becomes "abc".
			text = text.replace("@@", "");
			text = text.replace("@9", "");
			text = text.replace("@7", "");
			text = text.replace("@6", "");
			text = text.replace("@5", "");


			return text;
		}

		@Override
		public int getItemCount() {
			// Chapters are 1-based in verse_counts. Chapter 3 reads verse_counts[2], and a chapter
			// outside the book's range yields an empty list.
			int verse_counts_index = selectedChapterId - 1;
			if (verse_counts_index < 0 || verse_counts_index >= book.verse_counts.length) {
				return 0;
			}

			return book.verse_counts[verse_counts_index];
		}


		@Override
		public void onBindViewHolder(final VH holder, final int i) {
			super.onBindViewHolder(holder, i);
			holder.itemView.setOnClickListener(v -> {
				mMultiSelector.refreshAllHolders();
				// Clearing the seed stops later binds from re-selecting verses the user has since
				// tapped off.
				arrSelectedVerse.clear();
				mMultiSelector.tapSelection(holder);
				// With nothing selected, the preview text, the reference and the share button are
				// hidden, and a "no verse selected" hint appears.
				if (mMultiSelector.getSelectedPositions().size() == 0) {

					txtNoVerseSel.setVisibility(View.VISIBLE);
					txtVerse.setVisibility(View.GONE);

					txtBookTitle.setVisibility(View.GONE);
					shareButton.setVisibility(View.INVISIBLE);

				} else if (mMultiSelector.getSelectedPositions().size() >= 6) {
					Toast.makeText(ImageShareActivity.this, "You can select max. 5 verse", Toast.LENGTH_SHORT).show();
					mMultiSelector.setSelected(i, holder.getItemId(), false);
					return;
				} else {


					// The text and label are rebuilt in the order getSelectedPositions lists the
					// positions, each converted to a 1-based number.
					List<Integer> verse = mMultiSelector.getSelectedPositions();
					String selectedverseText = "";

					String verseNo = "";
					for (int j = 0; j < verse.size(); j++) {
						selectedverseText = selectedverseText + textForView(verse.get(j)).toString();
						if (j == 0)
							verseNo = verseNo + "" + (verse.get(j) + 1);
						else
							verseNo = verseNo + "-" + (verse.get(j) + 1);
					}

					txtVerse.setVisibility(View.VISIBLE);


					txtVerse.setText("\"" + selectedverseText + "\"");
					txtNoVerseSel.setVisibility(View.GONE);
					txtBookTitle.setVisibility(View.VISIBLE);
					shareButton.setVisibility(View.VISIBLE);
					txtBookTitle.setText(selectedBook.shortName + " " + selectedChapterId + ":" + verseNo);
				}

			});
		}


	}


	/**
	 * doInBackground only posts the capture to the UI thread before returning, so that runnable is
	 * queued ahead of onPostExecute. onPostExecute then finds bitmap1 filled and saves it.
	 */
	class SaveImageTask extends AsyncTask<byte[], Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pdia = new ProgressDialog(ImageShareActivity.this);
			pdia.setMessage("Preparing...");
			pdia.show();
		}

		@Override
		protected Void doInBackground(byte[]... params) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The drawing cache has to be turned on for getDrawingCache to return the
					// rendered view.
					verseScreenView.setDrawingCacheEnabled(true);
					bitmap1 = verseScreenView.getDrawingCache();
				}
			});


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			saveCaptureImage(bitmap1);
			// bitmap1 is the view's own cache, so the cache is turned off only after the image has
			// been compressed to the file.
			verseScreenView.setDrawingCacheEnabled(false);


			pdia.cancel();


		}

	}
}
