/*
 * Wraps one shared MediaPlayer built from a raw resource so that a sound can be started, looped
 * and stopped. createMedia builds the instance once. playMedia starts the player directly the
 * first time, and after stop it prepares the player again asynchronously before starting it.
 * destory releases the player and clears the shared instance.
 */
package com.milavan.wireless.media.util;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

/**
 * 系统提示音
 */
@Deprecated
public class MediaUtil {

    private MediaPlayer mp;
    private boolean firstPlay = true;

    private static MediaUtil singleTon;

    private MediaUtil(@NonNull Context context, @NonNull @RawRes int rawResId) {
        mp = MediaPlayer.create(context, rawResId);
    }

    /**
     * Double-checked locking creates the instance once. Later calls return the existing one and
     * ignore their context and rawResId until destory clears it.
     */
    public static MediaUtil createMedia(@NonNull Context context, @NonNull @RawRes int rawResId) {
        if (singleTon == null) {
            synchronized (MediaUtil.class) {
                if (singleTon == null) {
                    singleTon = new MediaUtil(context, rawResId);
                }
            }
        }
        return singleTon;
    }

    public void destory() {
        if (mp == null) {
            return;
        }
        mp.release();
        mp = null;
        // Clearing the shared instance lets the next createMedia build a fresh player.
        singleTon = null;
        firstPlay = true;
    }

    // 播放媒体
    public void playMedia() {
        if (mp != null && !mp.isPlaying()) {
            try {
                // A stopped MediaPlayer must be prepared again before start, so after stop the
                // start waits for onPrepared.
                if (!firstPlay) {
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            firstPlay = true;
                            mediaPlayer.start();
                        }
                    });
                    mp.prepareAsync();
                } else {
                    mp.start();
                }
            } catch (IllegalStateException e) {
                // 播放器状态异常时忽略
            }
        }
    }

    public void setLoop(boolean isLoop) {
        if (mp == null) {
            return;
        }
        mp.setLooping(isLoop);
    }

    // 停止媒体播放
    public void stop() {
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            firstPlay = false;
        }
    }
}
