package com.milavan.wireless.media.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the ring tones of a call, one at a time.
 */
public class MediaSupport {

    private static final MediaSupport INSTANCE = new MediaSupport();

    private MediaPlayer mediaPlayer;

    public static MediaSupport getInstance() {
        return INSTANCE;
    }

    /** Plays the raw sound resource, replacing whatever was playing. */
    public synchronized void playMedia(Context context, int rawResId, boolean loop) {
        stop();
        try {
            mediaPlayer = MediaPlayer.create(context, rawResId);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(loop);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
