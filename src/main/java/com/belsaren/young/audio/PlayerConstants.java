package com.belsaren.young.audio;

import android.os.Handler;

/**
 * Playback state shared by the audio service, its controls and the reader's audio bar.
 */
public class PlayerConstants {
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_REPEAT = false;
    /**
     * The seek step in seconds that the next message to SONG_CHANGE_HANDLER applies.
     */
    public static int SONG_NUMBER = 0;
    /**
     * Set by the reader: gets {position ms, duration ms, percent} while a chapter plays.
     */
    public static Handler PROGRESSBAR_HANDLER;
    /**
     * Set by SongService: seeks by SONG_NUMBER seconds.
     */
    public static Handler SONG_CHANGE_HANDLER;
    /**
     * Set by SongService: plays or pauses as the message's play or pause text says.
     */
    public static Handler PLAY_PAUSE_HANDLER;
}
