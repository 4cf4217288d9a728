/*
 * Robolectric tests for chapter audio started from the reader. SongService plays a local chapter
 * file when one exists and shows a notification whose buttons pause, play, seek and stop through
 * broadcasts. On completion it moves to the next chapter and keeps the reader in step, and on
 * destroy it logs the listening time. A MediaInfo provider records every data source the shadow
 * player is given, so the tests can check which file or stream each chapter resolves to. Setup
 * opens the reader at Genesis 1:1 and creates empty files for Genesis 1 and 2, so Genesis 3 onward
 * is streamed.
 */
package com.belsaren.young.audio;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsaren.young.IsiActivity;
import com.belsaren.young.R;
import com.belsaren.young.ReaderTest;
import com.belsaren.young.S;
import com.belsaren.young.ac.DevotionDataBaseHelper;
import com.belsaren.young.ac.Utility;
import com.belsaren.young.model.TrackingBean;
import com.belsaren.young.util.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/**
	 * Base of the streamed sources; each expected stream below is this base plus a version folder
	 * and a file name.
	 */
	static final String STREAM = "http://cloud.faithcomesbyhearing.com/mp3audiobibles2/";
	final Application app = RuntimeEnvironment.getApplication();
	final List<DataSource> played = new ArrayList<>();
	IsiActivity reader;

	@Before
	public void setUp() throws Exception {
		// Records every source the player is given and reports each as 60000 ms long, long enough
		// for the seek steps below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		reader = ReaderTest.open(Ari.encode(0, 1, 1));
		new File(IsiActivity.audioDirPath).mkdirs();
		for (String name : new String[]{"Genesis_1_ENGKJVO1DA.mp3", "Genesis_2_ENGKJVO1DA.mp3"}) {
			new File(IsiActivity.audioDirPath, name).createNewFile();
		}
	}

	ServiceController<SongService> startFromReader() {
		// The audio menu item only starts the service by intent; the test builds the service from
		// that intent and delivers one start command itself.
		reader.onOptionsItemSelected(new RoboMenuItem(R.id.menuAudio));
		final Intent start = shadowOf(app).getNextStartedService();
		final ServiceController<SongService> controller = Robolectric.buildService(SongService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String albumName(SongService service) {
		final Notification notification = shadowOf(service).getLastForegroundNotification();
		// Inflates the notification's remote view to read the album name it shows.
		return ((TextView) notification.contentView.apply(service, null).findViewById(R.id.textAlbumName)).getText().toString();
	}

	@Test
	public void startPlaysAndNotifiesPauseAndPlay() {
		final SongService service = startFromReader().get();
		assertEquals(DataSource.toDataSource(IsiActivity.audioDirPath + "/Genesis_1_ENGKJVO1DA.mp3"), played.get(0));
		assertEquals(View.VISIBLE, IsiActivity.linearLayoutPlayingSong.getVisibility());
		assertFalse(PlayerConstants.SONG_PAUSED);
		assertEquals("Genesis 1", albumName(service));

		final TextView playPause = reader.findViewById(R.id.bPlayPause);
		// The button label follows the player state: Pause while playing, Play while paused.
		assertEquals("Pause", playPause.getText().toString());
		playPause.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PlayerConstants.SONG_PAUSED);
		assertEquals("Play", playPause.getText().toString());

		// The notification buttons arrive as broadcasts; NOTIFY_PLAY resumes playback and updates
		// the reader's button too.
		app.sendBroadcast(new Intent(SongService.NOTIFY_PLAY));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PlayerConstants.SONG_PAUSED);
		assertEquals("Pause", playPause.getText().toString());

		// One receiver handles the buttons, however often the notification was rebuilt.
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.intentFilter.hasAction(SongService.NOTIFY_NEXT)).count());

		// Reads the service's private player to measure seeks. NOTIFY_NEXT must move at least
		// SEEK_STEP seconds forward, times 1000 for milliseconds, and NOTIFY_PREVIOUS must move
		// back.
		final MediaPlayer player = ReflectionHelpers.getField(service, "mp");
		final int position = player.getCurrentPosition();
		app.sendBroadcast(new Intent(SongService.NOTIFY_NEXT));
		shadowOf(Looper.getMainLooper()).idle();
		final int forward = player.getCurrentPosition();
		assertTrue(forward >= position + Controls.SEEK_STEP * 1000);
		app.sendBroadcast(new Intent(SongService.NOTIFY_PREVIOUS));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.getCurrentPosition() < forward);

		// NOTIFY_DELETE stops the service.
		app.sendBroadcast(new Intent(SongService.NOTIFY_DELETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aMissingChapterFileIsSaid() {
		ReaderTest.open(Ari.encode(42, 1, 1)).onOptionsItemSelected(new RoboMenuItem(R.id.menuAudio));
		// John 1 has no local file, and the toast names the file the reader looked for.
		assertEquals(app.getString(R.string.audio_not_found, "John_1_ENGKJVN1DA.mp3"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void completionPlaysTheNextChapterAndTheReaderFollows() {
		final SongService service = startFromReader().get();
		final int history = History.getInstance().getSize();

		// Each onCompletion advances one chapter. The reader's goto button moves with it, and one
		// history entry is added.
		service.onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Genesis 2", IsiActivity.bGoto.getText().toString());
		assertEquals(history + 1, History.getInstance().getSize());

		service.onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();
		// The last chapter of a book goes on to the next book the version holds.
		service.onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();
		// With this version, the chapter after Genesis 3 is Psalms 1, on both the reader button
		// and the playing label.
		assertEquals("Psalms 1", IsiActivity.bGoto.getText().toString());
		assertEquals("Psalms 1", IsiActivity.playingSong.getText().toString());

		// Setting the audio book and chapter directly tests file naming. From John 1 the next
		// chapter is John 2, streamed from a different folder than the Genesis and Psalms
		// chapters.
		IsiActivity.activeBook_audio = S.activeVersion.getBook(42);
		IsiActivity.chapter_1_audio = 1;
		service.onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();

		final Book psalms = new Book();
		psalms.bookId = 18;
		psalms.shortName = "Psalms";
		psalms.chapter_count = 150;
		psalms.verse_counts = new int[150];
		// From Psalms 22 comes chapter 23, whose number takes a three-digit field ("023") where
		// the other books show "02" and "03".
		IsiActivity.activeBook_audio = psalms;
		IsiActivity.chapter_1_audio = 22;
		service.onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();

		final Book tenth = new Book();
		tenth.bookId = 9;
		tenth.chapter_count = 24;
		tenth.verse_counts = new int[24];
		// A book with no short name still gets a file name, with the name part left as padding.
		IsiActivity.activeBook_audio = tenth;
		IsiActivity.chapter_1_audio = 1;
		service.onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(
				DataSource.toDataSource(IsiActivity.audioDirPath + "/Genesis_1_ENGKJVO1DA.mp3"),
				DataSource.toDataSource(IsiActivity.audioDirPath + "/Genesis_2_ENGKJVO1DA.mp3"),
				DataSource.toDataSource(STREAM + "ENGKJVO1DA/A01___03_Genesis_____ENGKJVO1DA.mp3"),
				DataSource.toDataSource(STREAM + "ENGKJVO1DA/A19___01_Psalms______ENGKJVO1DA.mp3"),
				DataSource.toDataSource(STREAM + "ENGKJVN1DA/B04___02_John________ENGKJVN1DA.mp3"),
				DataSource.toDataSource(STREAM + "ENGKJVO1DA/A19__023_Psalms______ENGKJVO1DA.mp3"),
				DataSource.toDataSource(STREAM + "ENGKJVO1DA/A10___02_____________ENGKJVO1DA.mp3")), played);
	}

	@Test
	public void stoppingSavesTheListeningTime() throws Exception {
		final ServiceController<SongService> controller = startFromReader();
		// Sleeping for over a second lets the stored listening time reach at least 00:00:01, which
		// the pattern below requires.
		Thread.sleep(1500);
		controller.destroy();
		// Destroying the service writes one tracking row for today, with the book name as its
		// topic.
		final List<TrackingBean> rows = new DevotionDataBaseHelper(app).getUserTrackingList(Utility.getCurrentDate(), Utility.TRACKING_LISTEN);
		assertEquals(1, rows.size());
		assertEquals("Genesis", rows.get(0).getTopic_name());
		assertTrue(rows.get(0).getReading_time().matches("00:00:0[1-9]"));
	}
}
