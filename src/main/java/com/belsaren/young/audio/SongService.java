/*
 * Plays chapter audio for the Bible reader as a foreground service, either from a local file or
 * streamed from a remote URL, and moves on to the next chapter or book when a track ends. playSong
 * is the single entry point for starting a track. It replaces the MediaPlayer, restarts the
 * listening stopwatch, and on preparation starts playback, refreshes the ongoing notification and
 * schedules progress ticks. Progress ticks run on the shared Timer and go through the inner
 * handler to PlayerConstants.PROGRESSBAR_HANDLER. Playback state is shared with IsiActivity
 * through static fields, and with controls through the handlers installed in onStartCommand.
 * onDestroy stores the elapsed listening time as a tracking record.
 */
package com.belsaren.young.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.belsaren.young.IsiActivity;
import com.belsaren.young.R;
import com.belsaren.young.S;
import com.belsaren.young.ac.DataBaseHelper;
import com.belsaren.young.ac.DevotionDataBaseHelper;
import com.belsaren.young.ac.Utility;
import com.belsaren.young.model.TrackingBean;
import com.belsaren.young.storage.Prefkey;
import com.belsaren.young.util.History;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

public class SongService extends Service implements
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Broadcast actions fired by the notification buttons; setListeners registers a receiver for
     * each one and binds each one to its own button.
     */
    public static final String NOTIFY_PREVIOUS = "com.bible.kingjamesbiblelite.audio.previous";
    public static final String NOTIFY_DELETE = "com.bible.kingjamesbiblelite.audio.delete";
    public static final String NOTIFY_PAUSE = "com.bible.kingjamesbiblelite.audio.pause";
    public static final String NOTIFY_PLAY = "com.bible.kingjamesbiblelite.audio.play";
    public static final String NOTIFY_NEXT = "com.bible.kingjamesbiblelite.audio.next";
    /**
     * Shared by every track: playSong schedules each new progress task on it, and only onDestroy
     * cancels it.
     */
    private static Timer timer;
    private static boolean currentVersionSupportLockScreenControls;
    private static boolean currentVersionSupportBigNotification = false;
    /**
     * Runs on the thread that constructs the service, so MainTask's timer-thread ticks are turned
     * into UI-safe progress messages here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mp != null) {
                try {
                    // Percentage played, for example 30000 ms of 120000 ms gives 25; a zero
                    // duration throws ArithmeticException, which the catch below drops, so no
                    // update is sent.
                    int currentPosition = (mp.getCurrentPosition() * 100) / mp.getDuration();
                    // The message payload is [position ms, duration ms, percent], in that order,
                    // for the progress bar handler.
                    Integer i[] = new Integer[3];
                    i[0] = mp.getCurrentPosition();
                    i[1] = mp.getDuration();
                    i[2] = currentPosition;
                    PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, i));
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Set from the app name on each newNotification call; the same value is used as the channel id
     * created on Android O and later.
     */
    String CHANNEL_ID;
    String LOG_CLASS = "SongService";
    String strTopic = "";
    int NOTIFICATION_ID = 1111;
    /**
     * Guards onCompletion so the chapter is advanced only once per prepared track; onPrepared sets
     * it back to true.
     */
    boolean isAudioChanged = true;
    DataBaseHelper dBHelper;
    AudioManager audioManager;
    Bitmap mDummyAlbumArt;
    private MediaPlayer mp;
    private ComponentName remoteComponentName;
    private RemoteControlClient remoteControlClient;
    private NotificationBroadcast mMyBroadcastReceiver;
    private Controls controls;
    /**
     * Filled by the stopwatch task in initTimer; both stay null until its first tick, and
     * onDestroy saves a tracking record only when both are set.
     */
    String timeString,currentDate;
    Timer totalSpentTimer;
    TimerTask progressTask;
    /**
     * Wall-clock start of the current track, reset by initTimer on each playSong.
     */
    long tStart;
    @Override
    public void onCreate() {
        // This first player is replaced by playSong, which releases any existing instance before
        // creating a new one.
        mp = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        dBHelper = new DataBaseHelper(getApplicationContext());
        // Cached once per service instance; newNotification and the lock-screen code branch on
        // these flags.
        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();
        timer = new Timer();
        controls = new Controls();
        super.onCreate();
    }
    /**
     * Restarts the listening stopwatch: cancels the previous stopwatch timer so only one updates
     * timeString, then ticks once a second, starting one second from now.
     */
    private void initTimer(){
        tStart = System.currentTimeMillis();
        if (totalSpentTimer != null) {
            totalSpentTimer.cancel();
        }
        totalSpentTimer=new Timer();
        totalSpentTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // elapsed time since playback was started, refreshed every second
                long tDelta = System.currentTimeMillis() - tStart;
                long elapsedSeconds = tDelta / 1000;
                // For example 3725 elapsed seconds gives 1 hour, 2 minutes and 5 seconds,
                // formatted below as 01:02:05.
                long hours = elapsedSeconds / 3600;
                long minutes = (elapsedSeconds % 3600) / 60;
                long seconds = elapsedSeconds % 60;

                timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                currentDate=Utility.getCurrentDate();

            }
        }, 1000, 1000);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound; callers reach the service only through intents and the static
        // PlayerConstants handlers.
        return null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Repeat mode restarts the same player without preparing it again, so the chapter does not
        // advance.
        if (PlayerConstants.SONG_REPEAT) {
            mediaPlayer.start();
        } else {
            // Shows the paused state until the next track is prepared, whose onPrepared sets
            // SONG_PAUSED back to false.
            PlayerConstants.SONG_PAUSED = true;
            IsiActivity.changeUI();
            newNotification();
            if (isAudioChanged) {
                isAudioChanged = false;
                Book book = IsiActivity.activeBook_audio;
                // On the last chapter, scans upward from the next book id for the first book the
                // version actually has and starts it at chapter 1; if none is found, book and
                // chapter stay unchanged.
                if (IsiActivity.chapter_1_audio >= book.chapter_count) {
                    int m = S.activeVersion.getMaxBookIdPlusOne();
                    for (int i = book.bookId + 1; i < m; i++) {
                        Book next_book = S.activeVersion.getBook(i);
                        if (next_book != null) {
                            IsiActivity.activeBook_audio = next_book;
                            IsiActivity.chapter_1_audio = 1;
                            break;
                        }
                    }
                } else {
                    IsiActivity.chapter_1_audio++;
                }
            }

            // A local copy is preferred; its name comes from createFileNameForAudio, and the
            // remote URL below is built only when no match exists in the audio folder.
            String fileName = createFileNameForAudio();
            boolean isFound = checkIfAudioFileExists(fileName);
            if (isFound) {
                playSong(IsiActivity.audioDirPath + "/" + fileName);
                // activeBook must be updated before display, because display reads
                // IsiActivity.activeBook for history, clamping and loading.
                IsiActivity.activeBook = IsiActivity.activeBook_audio;
                IsiActivity.chapter_1 = IsiActivity.chapter_1_audio;
                display(IsiActivity.chapter_1_audio, 1, true);
                IsiActivity.playingSong.setText(IsiActivity.activeBook_audio.shortName + " " + IsiActivity.chapter_1_audio);
            } else {
                if (Utility.isConnectingToInternet(getApplicationContext())) {

                    String folderName;
                    String folderNameNumber;
                    StringBuilder missingChapterValueDigitsInFile = new StringBuilder();
                    String chapterNumberWithZero;

                    // Books with id up to 38 use the first folder with prefix A and number bookId
                    // + 1 (bookId 0 gives A01). Later books use the second folder with prefix B
                    // and number bookId - 38 (bookId 45 gives B07).
                    if (IsiActivity.activeBook_audio.bookId <= 38) {
                        folderName = "ENGKJVO1DA";
                        if (IsiActivity.activeBook_audio.bookId + 1 < 10) {
                            folderNameNumber = "A0" + (IsiActivity.activeBook_audio.bookId + 1);
                        } else {
                            folderNameNumber = "A" + (IsiActivity.activeBook_audio.bookId + 1);
                        }
                    } else {
                        folderName = "ENGKJVN1DA";
                        if (IsiActivity.activeBook_audio.bookId - 38 < 10) {
                            folderNameNumber = "B0" + (IsiActivity.activeBook_audio.bookId - 38);
                        } else {
                            folderNameNumber = "B" + (IsiActivity.activeBook_audio.bookId - 38);
                        }

                    }
                    // Builds a five-character chapter field: underscores pad the zero-padded
                    // number. Chapter 5 gives ___05, or __005 in a book with more than 100
                    // chapters. Chapter 23 gives ___23, or __023 in such a book. Chapter 119 gives
                    // __119.
                    if (IsiActivity.chapter_1_audio < 10) {
                        chapterNumberWithZero = "0" + IsiActivity.chapter_1_audio;
                        missingChapterValueDigitsInFile.append("___");
                        if(IsiActivity.activeBook_audio.chapter_count>100){
                            missingChapterValueDigitsInFile=new StringBuilder();
                            chapterNumberWithZero = "00" + IsiActivity.chapter_1_audio;
                            missingChapterValueDigitsInFile.append("__");
                        }
                    } else {
                        chapterNumberWithZero = IsiActivity.chapter_1_audio + "";
                        int length = chapterNumberWithZero.length();
                        for (int j = 1; j <= (5 - length); j++) {
                            missingChapterValueDigitsInFile.append("_");
                        }
                        if(IsiActivity.activeBook_audio.chapter_count>100&&IsiActivity.chapter_1_audio<100){
                            missingChapterValueDigitsInFile=new StringBuilder();
                            chapterNumberWithZero = "0" + IsiActivity.chapter_1_audio;
                            for (int j = 1; j <= (4 - length); j++) {
                                missingChapterValueDigitsInFile.append("_");
                            }
                        }
                    }
                    // The database book name has its whitespace removed and is padded with
                    // underscores to 12 characters; a name of 12 or more characters gets no
                    // padding.
                    String bookName=dBHelper.getBookFullNameForAudio(IsiActivity.activeBook_audio.bookId);
                            bookName=bookName.replaceAll("\\s+","");
                    StringBuilder missingValuePlus = new StringBuilder();
                    int remainingTotalLength=(12-bookName.length());
                    for (int k = 1; k <= remainingTotalLength; k++) {
                        missingValuePlus.append("_");
                    }
                    // The streamed file name joins the book number, the chapter field, the padded
                    // book name and the folder name; MediaPlayer.setDataSource accepts this URL in
                    // place of a path.
                    playSong("http://cloud.faithcomesbyhearing.com/mp3audiobibles2/" + folderName + "/" + folderNameNumber + missingChapterValueDigitsInFile + chapterNumberWithZero + "_" + bookName+missingValuePlus + folderName + ".mp3");
                    IsiActivity.activeBook = IsiActivity.activeBook_audio;
                    IsiActivity.chapter_1 = IsiActivity.chapter_1_audio;
                    display(IsiActivity.chapter_1_audio, 1, true);
                    IsiActivity.playingSong.setText(IsiActivity.activeBook_audio.shortName + " " + IsiActivity.chapter_1_audio);
                } else {
                    // Without a local file or a connection nothing is played, and the state stays
                    // paused as set above.
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
                // Lock-screen controls are registered before the first track, so the remote client
                // exists when PLAY_PAUSE_HANDLER updates its state.
                if (currentVersionSupportLockScreenControls)
            registerRemoteClient();
            playSong(IsiActivity.currentAudioFilePath);
            // Installed as a static handler so the activity can seek the current player;
            // SONG_NUMBER is a relative offset in seconds, so -10 moves back 10 seconds.
            PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    try {
                        mp.seekTo(mp.getCurrentPosition() + (PlayerConstants.SONG_NUMBER * 1000));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });
            // message.obj must be a String; it is compared, ignoring case, with the play and pause
            // resource strings, and any other value only refreshes the notification and button.
            PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    String TAG = (String) message.obj;

                    if (mp == null)
                        return false;

                    if (TAG.equalsIgnoreCase(getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        mp.start();
                    } else if (TAG.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                        PlayerConstants.SONG_PAUSED = true;
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        mp.pause();
                    }
                    newNotification();
                    try {
                        IsiActivity.changeButton();
                    } catch (Exception e) {
                    }
                    Log.d("TAG", "TAG Pressed: " + TAG);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    /**
     * Rebuilds the whole notification from the current playing text and SONG_PAUSED, then posts it
     * through startForeground under the fixed NOTIFICATION_ID, so each call replaces the previous
     * one.
     */
    private void newNotification() {
        String songName = IsiActivity.playingSong.getText().toString();
        RemoteViews simpleContentView = new RemoteViews(getApplicationContext()
                .getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(getApplicationContext()
                .getPackageName(), R.layout.big_notification);

        CHANNEL_ID = getResources().getString(R.string.app_name);

        Notification notification = new NotificationCompat.Builder(
                getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("KJV Bible")
                .setChannelId(CHANNEL_ID)
                .build();

        // Both layouts get the same five button bindings; setListeners also re-registers the
        // shared receiver on each call.
        setListeners(simpleContentView);
        setListeners(expandedView);

        notification.contentView = simpleContentView;

        if (currentVersionSupportBigNotification) {
            notification.bigContentView = expandedView;
        }

        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists is allowed, so this runs on every rebuild.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;//Set the importance level
            String CHANNEL_NAME = getResources().getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }


        notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);
        if (currentVersionSupportBigNotification) {
            notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);
        }
        // Exactly one of play and pause is visible: play while paused, pause while playing.
        if (PlayerConstants.SONG_PAUSED) {

            notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay,
                    View.VISIBLE);

            if (currentVersionSupportBigNotification) {
                notification.bigContentView.setViewVisibility(R.id.btnPause,
                        View.GONE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay,
                        View.VISIBLE);
            }
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause,
                    View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay,
                    View.GONE);

            if (currentVersionSupportBigNotification) {
                notification.bigContentView.setViewVisibility(R.id.btnPause,
                        View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay,
                        View.GONE);
            }
        }

        notification.contentView.setTextViewText(R.id.textSongName,
                "KJV Bible");
        notification.contentView.setTextViewText(R.id.textAlbumName,
                songName);

        if (currentVersionSupportBigNotification) {
            notification.bigContentView.setTextViewText(
                    R.id.textSongName, "KJV Bible");
            notification.bigContentView.setTextViewText(
                    R.id.textAlbumName, songName);
        }

        // Ongoing stops the user from swiping the notification away while the service runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Every call unregisters the stored receiver, then registers a new one for all five actions
     * and stores it, so one receiver handles each action. newNotification calls this twice for
     * each rebuild.
     */
    public void setListeners(RemoteViews view) {
        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);
        if (mMyBroadcastReceiver != null) {
            this.unregisterReceiver(mMyBroadcastReceiver);
        }
        mMyBroadcastReceiver = new NotificationBroadcast(controls);

        IntentFilter filter1 = new IntentFilter(NOTIFY_PREVIOUS);
        this.registerReceiver(mMyBroadcastReceiver, filter1);
        IntentFilter filter2 = new IntentFilter(NOTIFY_DELETE);
        this.registerReceiver(mMyBroadcastReceiver, filter2);
        IntentFilter filter3 = new IntentFilter(NOTIFY_PAUSE);
        this.registerReceiver(mMyBroadcastReceiver, filter3);
        IntentFilter filter4 = new IntentFilter(NOTIFY_NEXT);
        this.registerReceiver(mMyBroadcastReceiver, filter4);
        IntentFilter filter5 = new IntentFilter(NOTIFY_PLAY);
        this.registerReceiver(mMyBroadcastReceiver, filter5);

        // All five PendingIntents use request code 0, but their actions differ, so each one stays
        // distinct and FLAG_UPDATE_CURRENT only refreshes the matching one.
        PendingIntent pPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, pPrevious);

        PendingIntent pDelete = PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pDelete);

        PendingIntent pPause = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, pPause);

        PendingIntent pNext = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, pNext);

        PendingIntent pPlay = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, pPlay);
    }

    @Override
    public void onDestroy() {
        // Both timers stop here: the stopwatch and the shared progress timer with its scheduled
        // tasks.
        totalSpentTimer.cancel();
        timer.cancel();
        if (mMyBroadcastReceiver != null) {
            unregisterReceiver(mMyBroadcastReceiver);
        }
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // timeString is the length of the last track only, because initTimer resets tStart for
        // each track.
        if(currentDate!=null && timeString!=null)
        {
            saveAudioTracking(Utility.TRACKING_LISTEN);
        }
        super.onDestroy();
    }
    /**
     * Stores one record with the last tick's date, the elapsed hh:mm:ss string and the short name
     * of the book playing, under the given action.
     */
    private void saveAudioTracking(String action) {
        DevotionDataBaseHelper source = new DevotionDataBaseHelper(this);

        //create tracking object
        TrackingBean trackingBean = new TrackingBean();
        trackingBean.setReading_date(currentDate);
        trackingBean.setReading_time(timeString);
        trackingBean.setTopic_name(IsiActivity.activeBook_audio.shortName);
        trackingBean.setTracking_action(action);

        //call the add tracking method
        source.addTrackingRecord(trackingBean);

    }
    /**
     * Accepts a local path or a URL. Preparation is asynchronous, so playback, the notification
     * and progress ticks all start in onPrepared, not here. An IOException from setDataSource is
     * only printed, and the new unprepared player is kept.
     */
    private void playSong(String filePath) {
        initTimer();
        try {

            // The old player is released; a new instance replaces it.
            if (mp != null) {
                mp.reset();
                mp.stop();
                mp.release();
            }
            mp = new MediaPlayer();
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(filePath);
            mp.prepareAsync();

            // The playing-song layout stays hidden until the track is ready, when onPrepared shows
            // it again.
            IsiActivity.linearLayoutPlayingSong.setVisibility(View.INVISIBLE);
            // Attach Listener
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {

                    PlayerConstants.SONG_PAUSED = false;
                    IsiActivity.changeUI();
                    IsiActivity.linearLayoutPlayingSong.setVisibility(View.VISIBLE);
                    // The completion listener is attached only once the player is prepared, so
                    // onCompletion never runs for a track that failed to prepare.
                    player.setOnCompletionListener(SongService.this);
                    player.start();
                    isAudioChanged = true;

                    //Display Notification
                    newNotification();
                    // Start progress updates, in place of the previous track's
                    if (progressTask != null) {
                        progressTask.cancel();
                    }
                    // Each track gets a fresh MainTask, ticking every 100 ms on the shared timer.
                    progressTask = new MainTask();
                    timer.scheduleAtFixedRate(progressTask, 0, 100);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and registers the RemoteControlClient only on the first call; later calls just
     * reapply the transport flags. Any exception is ignored, which leaves remoteControlClient as
     * it was.
     */
    private void registerRemoteClient() {
        remoteComponentName = new ComponentName(getApplicationContext(),
                new NotificationBroadcast().ComponentName());
        try {
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(
                        Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            remoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                            RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
        } catch (Exception ex) {
        }
    }


    /**
     * Builds the local file name from the book short name and the unpadded chapter number, for
     * example X_3_ followed by the folder name and .mp3, with the folder chosen by the same bookId
     * 38 split as the streaming URL.
     */
    public String createFileNameForAudio() {
        String fileName;
        if (IsiActivity.activeBook_audio.bookId <= 38) {
            fileName = IsiActivity.activeBook_audio.shortName + "_" + IsiActivity.chapter_1_audio + "_ENGKJVO1DA.mp3";
        } else {
            fileName = IsiActivity.activeBook_audio.shortName + "_" + IsiActivity.chapter_1_audio + "_ENGKJVN1DA.mp3";

        }
        return fileName;
    }

    /**
     * Matches by name, ignoring case, inside IsiActivity.audioDirPath. If the folder was missing
     * and mkdirs created it, the new empty folder is not scanned and false is returned. If
     * listFiles gives null or an empty list, the result is also false.
     */
    public boolean checkIfAudioFileExists(String fileName) {
        boolean result = false;
        File file = new File(IsiActivity.audioDirPath);
        if (!file.exists()) {
            result = file.mkdirs();
        }
        if (!result) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                Log.d("Files", "Size: " + files.length);
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().equalsIgnoreCase(fileName)) {
                        Log.d("Files", "FileName:" + files[i].getName());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Appends a history entry, clamps the position to the book, loads the chapter into the reader
     * and returns Ari.encode(0, chapter, verse), or 0 if loading fails.
     */
    int display(int chapter_1, int verse_1, boolean can_follow_mode) {
        Log.d("TAG", "history: " + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()) + " " + IsiActivity.activeBook.shortName + " " + chapter_1);

        SharedPreferences historyPref = getSharedPreferences("History", MODE_PRIVATE);
        SharedPreferences.Editor editor = historyPref.edit();
        // Entries are numbered from 1: the counter is incremented first and the new value keys
        // history_N and history_ari_N.
        int count = historyPref.getInt("history_count", 0);
        editor.putInt("history_count", ++count).apply();
        // Chapter 0 is stored as chapter 1; other values are stored before clamping, so an
        // out-of-range chapter is recorded as given.
        if (chapter_1 == 0) {
            editor.putString("history_" + count, new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()) + " " + IsiActivity.activeBook.shortName + " 1").apply();
            editor.putInt("history_ari_" + count, Ari.encode(IsiActivity.activeBook.bookId, 1, 1)).apply();
        } else {
            editor.putString("history_" + count, new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()) + " " + IsiActivity.activeBook.shortName + " " + chapter_1).apply();
            editor.putInt("history_ari_" + count, Ari.encode(IsiActivity.activeBook.bookId, chapter_1, 1)).apply();
        }
        Log.d("TAG", "history_" + count + " =" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()) + " " + IsiActivity.activeBook.shortName + " " + chapter_1);

        // Kept so loadChapterToVersesView receives both the new and the previous chapter.
        int old_chapter_1 = IsiActivity.chapter_1;
        // Clamps into range: chapter 0 becomes 1, and verse 999 in a chapter of 31 verses becomes
        // 31. The chapter is clamped first because the verse bound is read from
        // verse_counts[chapter_1 - 1].
        if (chapter_1 < 1) chapter_1 = 1;
        if (chapter_1 > IsiActivity.activeBook.chapter_count) chapter_1 = IsiActivity.activeBook.chapter_count;
        if (verse_1 < 1) verse_1 = 1;
        if (verse_1 > IsiActivity.activeBook.verse_counts[chapter_1 - 1])
            verse_1 = IsiActivity.activeBook.verse_counts[chapter_1 - 1];

        if (!IsiActivity.loadChapterToVersesView(IsiActivity.lsSplit0, S.activeVersion, IsiActivity.activeBook,
                chapter_1, old_chapter_1, can_follow_mode)) {
            return 0;
        }

        // The current chapter is updated only after a successful load, so a failed load leaves the
        // reader's chapter unchanged.
        IsiActivity.chapter_1 = chapter_1;
        IsiActivity.lsSplit0.scrollToVerse(verse_1);

        String ref = IsiActivity.activeBook.reference(chapter_1);

        if (!Preferences.getBoolean(Prefkey.history_button_understood, false) && History.getInstance().getSize() != 0) {
            IsiActivity.bGoto.setText(ref);
        } else {
            IsiActivity.bGoto.setText(ref);
        }
        return Ari.encode(0, chapter_1, verse_1);
    }
    /**
     * Runs on the shared Timer's thread and only posts a message, so the MediaPlayer is queried on
     * the handler's thread.
     */
    private class MainTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }
}
