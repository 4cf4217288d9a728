/*
 * Shows one chapter of S.activeVersion as a list of numbered verses and drives the chapter audio
 * bar. onCreate stores the views in static fields, wires the play/pause button to Controls and
 * installs the progress handler in PlayerConstants. openAri then picks the book and chapter from
 * the intent, and loadChapterToVersesView fills the list. activeBook and chapter_1 track what is
 * on screen; playChapterAudio copies them into the _audio fields before SongService starts, so the
 * audio keeps its chapter while the reader moves on. onResume paints the action bar and status bar
 * in the saved theme colour.
 */
package com.belsaren.young;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.belsaren.young.ac.ArchiveActivity;
import com.belsaren.young.ac.ColorSettingsActivity;
import com.belsaren.young.ac.DailyBibleVerseActivityWithBackButton;
import com.belsaren.young.ac.DailyDevotionActivity;
import com.belsaren.young.ac.DictionaryActivity;
import com.belsaren.young.ac.HowToReadTheBibleActivity;
import com.belsaren.young.ac.ImageShareActivity;
import com.belsaren.young.ac.base.BaseActivity;
import com.belsaren.young.audio.Controls;
import com.belsaren.young.audio.PlayerConstants;
import com.belsaren.young.audio.SongService;
import com.belsaren.young.firebase.ParseNotificationReceiver;
import com.belsaren.young.firebase.SettingsPreferences;
import com.belsaren.young.widget.VersesView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yuku.afw.App;
import yuku.afw.V;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Version;
import yuku.alkitab.util.Ari;

/**
 * The reader: one chapter of the active version, its menu to the other screens, and the audio
 * bar of the chapter that plays.
 */
public class IsiActivity extends BaseActivity {
    /**
     * createIntent always sets this key; onNewIntent moves to a verse only when the key is
     * present.
     */
    private static final String EXTRA_ari = "ari";

    /**
     * Static, like the other views below, so SongService can follow the audio with them.
     */
    public static VersesView lsSplit0;
    public static TextView bGoto;
    public static LinearLayout linearLayoutPlayingSong;
    public static TextView playingSong;
    static Button bPlayPause;
    static ProgressBar progressSong;

    /**
     * The chapter on screen. openAri always sets both fields, using the first book's chapter 1 as
     * the fallback.
     */
    public static Book activeBook;
    public static int chapter_1;
    /**
     * The chapter whose audio was last started; it stays the same while the reader shows other
     * chapters.
     */
    public static Book activeBook_audio;
    public static int chapter_1_audio;
    /**
     * Set in onCreate to the "audio" folder under the app's external files directory; chapter
     * files are looked up there.
     */
    public static String audioDirPath;
    /**
     * Full path of the chapter file to play. It is set just before SongService is started.
     */
    public static String currentAudioFilePath;

    /**
     * Opens the reader at the verse; with ari 0, at the first chapter of the first book.
     */
    public static Intent createIntent(int ari) {
        // Built from App.context, so it can be called without an activity at hand, as SplashScreen
        // does with 0.
        return new Intent(App.context, IsiActivity.class).putExtra(EXTRA_ari, ari);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi);
        final Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        lsSplit0 = V.get(this, R.id.lsSplit0);
        bGoto = V.get(this, R.id.bGoto);
        linearLayoutPlayingSong = V.get(this, R.id.linearLayoutPlayingSong);
        playingSong = V.get(this, R.id.playingSong);
        bPlayPause = V.get(this, R.id.bPlayPause);
        progressSong = V.get(this, R.id.progressSong);
        audioDirPath = new File(getExternalFilesDir(null), "audio").getPath();

        // The choice follows PlayerConstants.SONG_PAUSED, not the button's label.
        bPlayPause.setOnClickListener(v -> {
            if (PlayerConstants.SONG_PAUSED) {
                new Controls().playControl(this);
            } else {
                new Controls().pauseControl(this);
            }
        });
        // Bound to the main looper, so the service's progress messages update progressSong on the
        // UI thread. msg.obj must be an Integer[] whose index 2 is the percent.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler(Looper.getMainLooper(), msg -> {
            progressSong.setProgress(((Integer[]) msg.obj)[2]);
            return true;
        });

        // A missing extra reads as 0, which opens the first chapter of the first book.
        openAri(getIntent().getIntExtra(EXTRA_ari, 0));
        showPushMessage(getIntent());
    }

    /**
     * The one reader (singleTask) moves to the verse of a new intent and stays where it is when
     * the intent has none.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_ari)) openAri(intent.getIntExtra(EXTRA_ari, 0));
        showPushMessage(intent);
    }

    /**
     * Shows the chapter of the verse; with ari 0 or one outside the version, the first chapter.
     */
    private void openAri(int ari) {
        // ari 0 skips the lookup. book stays null, so the fallback branch runs.
        final Book book = ari == 0 ? null : S.activeVersion.getBook(Ari.decodeBook(ari));
        // Example: chapter 0, or chapter 51 in a book whose chapter_count is 50, also falls back
        // to the first book, chapter 1.
        if (book == null || Ari.decodeChapter(ari) < 1 || Ari.decodeChapter(ari) > book.chapter_count) {
            activeBook = S.activeVersion.getFirstBook();
            chapter_1 = 1;
        } else {
            activeBook = book;
            chapter_1 = Ari.decodeChapter(ari);
        }
        loadChapterToVersesView(lsSplit0, S.activeVersion, activeBook, chapter_1, 0, false);
        // Verse 0, which ari 0 or a chapter-only address decodes to, is raised to verse 1.
        lsSplit0.scrollToVerse(Math.max(1, Ari.decodeVerse(ari)));
        bGoto.setText(activeBook.reference(chapter_1));
    }

    /**
     * A type "1" push leaves a message to show once; a type "2" push brings a url to open.
     */
    private void showPushMessage(Intent intent) {
        // The flag is cleared before the dialog is shown, so the saved message appears once, not
        // again on a later create or new intent.
        if (SettingsPreferences.isNormalDialogShow(this)) {
            SettingsPreferences.setNormalDialogShow(this, false);
            new AlertDialog.Builder(this)
                    .setMessage(SettingsPreferences.getNormalDialogMessage(this))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        // Any intent that carries this extra opens the url with ACTION_VIEW, in whatever app
        // handles it.
        final String url = intent.getStringExtra(ParseNotificationReceiver.URL);
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Shows the chapter's verses, one row each with its number; false when the version has no
     * verses for that chapter.
     */
    public static boolean loadChapterToVersesView(VersesView view, Version version, Book book, int chapter_1, int old_chapter_1, boolean can_follow_mode) {
        final List<String> rows = new ArrayList<>();
        // The loop condition checks the chapter range on each pass. An out-of-range chapter
        // therefore gives no rows instead of reading past verse_counts. verse_counts is indexed
        // from 0, so chapter 3 reads verse_counts[2].
        for (int verse_1 = 1; chapter_1 >= 1 && chapter_1 <= book.chapter_count && verse_1 <= book.verse_counts[chapter_1 - 1]; verse_1++) {
            final String text = version.loadVerseText(Ari.encode(book.bookId, chapter_1, verse_1));
            // A verse with no text still gets a row holding only its number, e.g. "5 ", so row i
            // stays verse i+1. force strips the codes even without a leading "@@".
            rows.add(verse_1 + " " + (text == null ? "" : U.removeSpecialCodes(text, true)));
        }
        // When false is returned, the view still shows its previous rows and choices.
        if (rows.isEmpty()) return false;
        // Clears the choices made on the previous chapter, so they do not carry over to the same
        // row positions in the new one.
        view.clearChoices();
        view.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_activated_1, rows));
        return true;
    }

    /**
     * The audio bar's button offers play while paused and pause while playing.
     */
    public static void changeButton() {
        bPlayPause.setText(PlayerConstants.SONG_PAUSED ? R.string.play : R.string.pause);
    }

    public static void changeUI() {
        changeButton();
    }

    /**
     * Plays the chapter on screen from its file in audioDirPath.
     */
    void playChapterAudio() {
        // Copied first, because the file name built below comes from these fields.
        activeBook_audio = activeBook;
        chapter_1_audio = chapter_1;
        // The service only names files from the static state above, so no running service is needed.
        final SongService files = new SongService();
        final String fileName = files.createFileNameForAudio();
        // When the file is missing, the method returns here. currentAudioFilePath and the audio
        // bar label keep their old values, and no service is started.
        if (!files.checkIfAudioFileExists(fileName)) {
            Toast.makeText(this, getString(R.string.audio_not_found, fileName), Toast.LENGTH_LONG).show();
            return;
        }
        currentAudioFilePath = audioDirPath + "/" + fileName;
        playingSong.setText(activeBook.reference(chapter_1));
        // The path and label are set before the service starts, so both are in place when it
        // begins.
        startService(new Intent(this, SongService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_isi, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menuDailyBibleVerse) {
            startActivity(DailyBibleVerseActivityWithBackButton.createIntent());
        } else if (id == R.id.menuDailyDevotion) {
            startActivity(DailyDevotionActivity.createIntent());
        } else if (id == R.id.menuEveningBibleVerse) {
            startActivity(new Intent(this, ArchiveActivity.class));
        } else if (id == R.id.menuDictionary) {
            startActivity(DictionaryActivity.createIntent());
        } else if (id == R.id.menuHowToReadTheBible) {
            startActivity(HowToReadTheBibleActivity.createIntent());
        } else if (id == R.id.menuColorSettings) {
            startActivity(ColorSettingsActivity.createIntent(false));
        } else if (id == R.id.menuColorSettingsNight) {
            startActivity(ColorSettingsActivity.createIntent(true));
        } else if (id == R.id.menuImageShare) {
            // Image sharing needs at least one verse selected in lsSplit0. Only the book and
            // chapter are passed on.
            if (lsSplit0.getSelectedVerses_1().isEmpty()) {
                Toast.makeText(this, R.string.select_verses_first, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(ImageShareActivity.createIntent(activeBook.bookId, chapter_1, 0, false));
            }
        } else if (id == R.id.menuAudio) {
            playChapterAudio();
        } else {
            // Other items, including the up button, go to BaseActivity, which finishes the screen
            // on up.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme colour chosen in the colour settings.
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The saved value must be a colour string that Color.parseColor reads, e.g. "#3F51B5".
            // With none saved, default_theme_color is used.
            final int color = Color.parseColor(sharedPreferences.getString("ThemeColour", getString(R.string.default_theme_color)));
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
            // The status bar takes the same colour as the action bar.
            getWindow().setStatusBarColor(color);
        }
    }
}
