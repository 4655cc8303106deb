// Stand-in for Beehive's player state listener (not served by any registry): the player's states,
// buffering, progress, size and errors.
package com.alipay.mobile.beehive.video.listeners;

import android.os.Bundle;

public interface IStateInfoListener {
    void onInited();

    void onPrepared(Bundle info);

    void onPlaying();

    void onPaused();

    void onSeekStart();

    void onStopped();

    void onReleased();

    void onCompletion(Bundle info);

    void onError(int type, String message, Bundle info, boolean isUpsError);

    void onBufferingStart();

    void onBufferingComplete(Bundle extra);

    void onProgressUpdate(long current, long total);

    void onVideoSizeChanged(int width, int height, Bundle extra);
}
