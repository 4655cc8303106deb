/*
 * Adapts an MFLivePlayerView to the BasePlayerProxy contract. Commands from the proxy (init, play,
 * pause, stop, release) first drive the view, then run the base state transition and listener
 * callback. In the other direction the class is registered as the view's prepared, progress,
 * completion, error, info and size listener. It forwards those events to the state info listener
 * and moves the state on error (-1) and on non-looping completion (4). The last reported video
 * size is cached here for getVideoSize.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.os.Bundle;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.view.MFLivePlayerView;

/**
 * 基于 MFLivePlayerView 的播放器封装层
 */

public class MFLivePlayerController extends BasePlayerProxy implements MFLivePlayerView.OnCompletionListener,
                                            MFLivePlayerView.OnInfoListener, MFLivePlayerView.OnPlayErrorListener,
                                            MFLivePlayerView.OnPreparedListener,
                                            MFLivePlayerView.OnProgressUpdateListener, MFLivePlayerView.OnVideoSizeChangedListener {

    public MFLivePlayerView playerView;

    /**
     * Both stay 0 until the view reports a size through onVideoSizeChanged.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public MFLivePlayerController(MFLivePlayerView pPlayerView) {
        playerView = pPlayerView;
    }

    @Override
    public final void init(VideoConfig videoConfig) {
        // The view gets the config and its listeners before super.init moves the state to 1, so
        // the view is wired before onInited fires.
        playerView.setConfigure(videoConfig);
        playerView.setOnPreparedListener(this);
        playerView.setOnProgressUpateListener(this);
        playerView.setOnCompletionListener(this);
        playerView.setOnErrorListener(this);
        playerView.setOnInfoListener(this);
        playerView.setOnVideoSizeChangedListener(this);
        super.init(videoConfig);
    }

    @Override
    public final void notifyPlaying() {
        // Already in state 2: returns early, so the view is not started again and no second
        // onPlaying is sent.
        if (isPlaying()) {
            return;
        }

        playerView.startPlay();
        super.notifyPlaying();
    }

    @Override
    public final void notifyPaused() {
        // Already in state 3: the view is not paused again and no second onPaused is sent.
        if (isPaused()) {
            return;
        }

        playerView.pause();
        super.notifyPaused();
    }

    @Override
    public final void notifyStopped(boolean releaseSurface) {
        // There is no state guard here, so the view is stopped on every call even if the state is
        // already 4.
        playerView.stop();
        super.notifyStopped(releaseSurface);
    }

    @Override
    public final void notifyReleased() {
        playerView.release();
        super.notifyReleased();
    }

    @Override
    public final long getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    @Override
    public final Point getVideoSize() {
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        // Until a positive size is reported, the view's own layout size stands in, for example
        // 720x405 from the view before the first size callback.
        if (videoWidth <= 0 || videoHeight <= 0) {
            videoWidth = playerView.getWidth();
            videoHeight = playerView.getHeight();
        }
        return new Point(videoWidth, videoHeight);
    }

    @Override
    public void onError(int pType, String pMsg, Bundle pInfo, boolean isUpsError) {
        LogUtils.error("MFLivePlayerController", "onError, code=" + pType + ", msg=" + pMsg + ", isUpsError=" + isUpsError);
        // Error returns the proxy to state -1, so isIdle becomes true and a later notifyPlaying
        // can pass its guard.
        updateState(-1);
        if (stateInfoListener != null) {
            stateInfoListener.onError(pType, pMsg, pInfo, isUpsError);
        }
    }

    @Override
    public void onPrepared(Bundle pInfo) {
        LogUtils.debug("MFLivePlayerController", "onPrepared, mIsMute=" + isMute);

        if (stateInfoListener != null) {
            stateInfoListener.onPrepared(pInfo);
        }
    }

    @Override
    public void onCompletion(Bundle pInfo) {
        LogUtils.debug("MFLivePlayerController", "onCompletion");
        if (stateInfoListener != null) {
            stateInfoListener.onCompletion(pInfo);
        }

        // Only a non-null bundle whose isLooping is false stops playback; a null bundle or a
        // looping one leaves the state as it is.
        if (pInfo != null && !pInfo.getBoolean("isLooping", false)) {
            updateState(4);
            if (stateInfoListener != null) {
                stateInfoListener.onStopped();
            }
        }
    }

    @Override
    public boolean onInfo(int event, int msg1, int msg2, Bundle extra) {
        LogUtils.debug("MFLivePlayerController", "onInfo: event = " + event);
        // Info code 3 is passed on as buffering start, 4 as buffering complete and 5 as a progress
        // update; other codes are only logged.
        switch (event) {
            case 3:
                if (stateInfoListener != null) {
                    stateInfoListener.onBufferingStart();
                }
                break;
            case 4:
                if (stateInfoListener != null) {
                    stateInfoListener.onBufferingComplete(extra);
                }
                break;
            case 5:
                if (stateInfoListener != null) {
                    stateInfoListener.onProgressUpdate(msg1, msg2);
                }
                break;
            default:
                break;
        }
        // Returns false for every code, including those it forwards.
        return false;
    }

    @Override
    public void onProgressUpdate(long currTimeS, long totalTimeS) {
        if (stateInfoListener != null) {
            stateInfoListener.onProgressUpdate(currTimeS, totalTimeS);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, Bundle extra) {
        LogUtils.debug("MFLivePlayerController", "onVideoSizeChanged, " + width + "x" + height);
        // Cached before the listener is called, so getVideoSize already returns the new size
        // during the callback.
        mVideoWidth = width;
        mVideoHeight = height;
        if (stateInfoListener != null) {
            stateInfoListener.onVideoSizeChanged(width, height, extra);
        }
    }

}
