package com.milavan.station.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound once (e.g. the snapshot click); the player is released when it ends.
 */
public class UtilAudioPlay {

    public static void playAudioFile(Context context, int rawResId) {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
