// Stand-in for Beehive's Youku video player view (not served by any registry). There is no player
// engine in this build: the view is a plain black frame, the video is never prepared, nothing
// plays and the position stays 0.
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

public class YoukuVideoPlayView extends FrameLayout {
    private OnProgressUpdateListener progressUpdateListener;
    private OnPreparedListener preparedListener;
    private Surface playerSurface;
    private Bundle videoParams;
    private Bundle configParams;
    private boolean looping;
    private boolean usingExternalSurface;

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long progress, long duration);
    }

    public interface OnPreparedListener {
        void onPrepared(Bundle extra);
    }

    public YoukuVideoPlayView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public YoukuVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        this.progressUpdateListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setPlayerSurface(Surface surface) {
        this.playerSurface = surface;
    }

    public void setVideoParams(Bundle params) {
        this.videoParams = params;
    }

    public void setConfigParams(Bundle params) {
        this.configParams = params;
    }

    public void setUsingExternalSurface(boolean usingExternalSurface) {
        this.usingExternalSurface = usingExternalSurface;
    }

    public void setAutoFitCenter() {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long position) {
    }

    public void stop() {
    }

    public void release() {
        playerSurface = null;
    }
}
