// Stand-in for Beehive's MediaFlow live player view (not served by any registry). There is no
// MediaFlow engine in this build: the view is a plain black frame, and starting a play reports an
// error to its error listener.
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.video.base.VideoConfig;

public class MFLivePlayerView extends FrameLayout {
    private VideoConfig configure;
    private OnPreparedListener preparedListener;
    private OnProgressUpdateListener progressUpdateListener;
    private OnCompletionListener completionListener;
    private OnPlayErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;

    public interface OnPreparedListener {
        void onPrepared(Bundle info);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long currTimeS, long totalTimeS);
    }

    public interface OnCompletionListener {
        void onCompletion(Bundle info);
    }

    public interface OnPlayErrorListener {
        void onError(int type, String message, Bundle info, boolean isUpsError);
    }

    public interface OnInfoListener {
        boolean onInfo(int event, int msg1, int msg2, Bundle extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, Bundle extra);
    }

    public MFLivePlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public MFLivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setConfigure(VideoConfig configure) {
        this.configure = configure;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        progressUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnPlayErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void startPlay() {
        if (errorListener != null) {
            errorListener.onError(-1, "no live player engine", new Bundle(), false);
        }
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    public long getCurrentPosition() {
        return 0;
    }
}
