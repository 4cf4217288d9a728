/*
 * Maps media key presses and the audio notification's actions onto a Controls instance. Key events
 * act only on their down event. The play/pause and headset keys toggle according to
 * PlayerConstants.SONG_PAUSED, and keys not listed are ignored. The delete action stops
 * SongService, and other actions do nothing.
 */
package com.belsaren.young.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Turns the audio notification's buttons and the media keys into Controls calls.
 */
public class NotificationBroadcast extends BroadcastReceiver {
    private final Controls controls;

    /**
     * A public no-argument constructor lets the platform create the receiver from its manifest
     * entry. It uses a fresh Controls.
     */
    public NotificationBroadcast() {
        this(new Controls());
    }

    /**
     * Takes any Controls, so its calls can be replaced.
     */
    public NotificationBroadcast(Controls controls) {
        this.controls = controls;
    }

    /**
     * The class name, for the media button receiver's ComponentName.
     */
    public String ComponentName() {
        return getClass().getName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Each key press also sends an up event. Acting only on ACTION_DOWN keeps one press to
            // one request.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) return;
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    controls.playControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    controls.pauseControl(context);
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The toggle is based on the shared paused flag, not on the key itself.
                    if (PlayerConstants.SONG_PAUSED) {
                        controls.playControl(context);
                    } else {
                        controls.pauseControl(context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    controls.previousControl(context);
                    break;
            }
        } else if (SongService.NOTIFY_PLAY.equals(action)) {
            controls.playControl(context);
        } else if (SongService.NOTIFY_PAUSE.equals(action)) {
            controls.pauseControl(context);
        } else if (SongService.NOTIFY_NEXT.equals(action)) {
            controls.nextControl(context);
        } else if (SongService.NOTIFY_PREVIOUS.equals(action)) {
            controls.previousControl(context);
        } else if (SongService.NOTIFY_DELETE.equals(action)) {
            // The notification's delete action stops the service instead of sending a control.
            context.stopService(new Intent(context, SongService.class));
        }
    }
}
