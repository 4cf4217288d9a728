/*
 * Turns play, pause, next and previous requests into messages on the handlers stored in
 * PlayerConstants. Play and pause send the localized "play" or "pause" string as the message
 * object. Next and previous first write a seek of plus or minus SEEK_STEP seconds into SONG_NUMBER
 * and then send an empty message. When the handler is null, the request is dropped.
 */
package com.belsaren.young.audio;

import android.content.Context;

import com.belsaren.young.R;

/**
 * Play, pause and seek requests, sent to the handlers SongService installs.
 */
public class Controls {
    /**
     * Seconds that next and previous seek.
     */
    static final int SEEK_STEP = 10;

    public void playControl(Context context) {
        sendPlayPause(context.getString(R.string.play));
    }

    public void pauseControl(Context context) {
        sendPlayPause(context.getString(R.string.pause));
    }

    public void nextControl(Context context) {
        sendSeek(SEEK_STEP);
    }

    public void previousControl(Context context) {
        sendSeek(-SEEK_STEP);
    }

    private void sendPlayPause(String text) {
        if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, text));
        }
    }

    private void sendSeek(int seconds) {
        // Written before the message is sent so the handler reads this step. previousControl
        // writes -10.
        PlayerConstants.SONG_NUMBER = seconds;
        if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
            PlayerConstants.SONG_CHANGE_HANDLER.sendEmptyMessage(0);
        }
    }
}
