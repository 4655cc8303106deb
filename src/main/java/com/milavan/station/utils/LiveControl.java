/*
 * Call setLiveCallBack and setLiveParams before startLive. startLive moves the state from 0 to 1
 * and prepares the player asynchronously. Once prepared, the listener starts playback and sets 2.
 * An error or stop passes through release, which sets 0 again. capture and startAudio need state
 * 2. startLive, stop and release lock on the instance, while capture and the audio calls read the
 * shared state without the lock.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Live view of a monitor camera's RTSP stream on a SurfaceView, played with the platform's
 * MediaPlayer. States: 0 idle, 1 starting, 2 playing. Results go to the LiveCallBack as message
 * codes: 10001 the player could not start, 10002 playing, 10003 stopped, 10006 the RTSP link
 * failed, 10008 no storage, 10010/10011/10012 snapshot, recording or audio asked for while not
 * playing. Recording is not offered by the platform player: startRecord answers false.
 */
public class LiveControl {

    public static final int LIVE_INIT = 0;
    public static final int LIVE_STREAM = 1;
    public static final int LIVE_PLAY = 2;

    public static final int MSG_PLAYER_START_FAIL = 10001;
    public static final int MSG_PLAY_SUCCESS = 10002;
    public static final int MSG_STOP_SUCCESS = 10003;
    public static final int MSG_RTSP_FAIL = 10006;
    public static final int MSG_SD_CARD_UNAVAILABLE = 10008;
    public static final int MSG_CAPTURE_NOT_PLAYING = 10010;
    public static final int MSG_RECORD_NOT_PLAYING = 10011;
    public static final int MSG_AUDIO_NOT_PLAYING = 10012;

    private LiveCallBack mCallBack;
    private String mUrl;
    private String mUserName;
    private String mPassword;
    /**
     * volatile so that getLiveState, capture and the audio calls, none of which take the lock, see
     * the state written by the listeners and the locked methods.
     */
    private volatile int mState = LIVE_INIT;
    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;

    public void setLiveCallBack(LiveCallBack callBack) {
        mCallBack = callBack;
    }

    public void setLiveParams(String url, String userName, String password) {
        mUrl = url;
        mUserName = userName;
        mPassword = password;
    }

    public int getLiveState() {
        return mState;
    }

    /** Opens the stream on the view's surface; the outcome arrives through the callback. */
    public synchronized void startLive(SurfaceView surfaceView) {
        // Only an idle instance starts. A call while starting or playing is ignored without a
        // message, so a restart needs stop first.
        if (mState != LIVE_INIT) {
            return;
        }
        // A missing url or view is reported as an RTSP failure, not a start failure, and the state
        // stays 0.
        if (TextUtils.isEmpty(mUrl) || surfaceView == null) {
            send(MSG_RTSP_FAIL);
            return;
        }
        mSurfaceView = surfaceView;
        // Set before the player exists, so a second startLive already returns at the guard.
        mState = LIVE_STREAM;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDisplay(surfaceView.getHolder());
            mPlayer.setDataSource(surfaceView.getContext(), Uri.parse(withCredentials(mUrl)));
            mPlayer.setOnPreparedListener(mp -> {
                mp.start();
                mState = LIVE_PLAY;
                send(MSG_PLAY_SUCCESS);
            });
            // Returning true tells MediaPlayer the error is handled, so it does not also call a
            // completion listener.
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                release();
                send(MSG_RTSP_FAIL);
                return true;
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while setting up the player puts the state back to 0 before reporting.
            release();
            send(MSG_PLAYER_START_FAIL);
        }
    }

    public synchronized void stop() {
        if (mState == LIVE_INIT) {
            return;
        }
        // Also works in state 1, dropping a prepare still pending.
        release();
        send(MSG_STOP_SUCCESS);
    }

    /** Saves the frame on screen as a JPEG file; false when not playing or the copy fails. */
    public boolean capture(String dirPath, String fileName, Context context) {
        if (mState != LIVE_PLAY || mSurfaceView == null) {
            send(MSG_CAPTURE_NOT_PLAYING);
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            send(MSG_SD_CARD_UNAVAILABLE);
            return false;
        }
        int width = mSurfaceView.getWidth();
        int height = mSurfaceView.getHeight();
        // A view not yet laid out has no size. That returns false without any message.
        if (width <= 0 || height <= 0) {
            return false;
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A one-element array, so the callback lambda can hand its result back.
        final int[] copyResult = {PixelCopy.ERROR_UNKNOWN};
        final CountDownLatch latch = new CountDownLatch(1);
        // The copy result is delivered on its own thread. If it were delivered on the caller's
        // looper, the wait below would block that delivery until the timeout.
        HandlerThread thread = new HandlerThread("LiveControl-capture");
        thread.start();
        try {
            PixelCopy.request(mSurfaceView, bitmap, result -> {
                copyResult[0] = result;
                latch.countDown();
            }, new Handler(thread.getLooper()));
            // Waits at most 2 seconds. A timeout or a failed copy returns false.
            if (!latch.await(2, TimeUnit.SECONDS) || copyResult[0] != PixelCopy.SUCCESS) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, including the early returns, so the thread always ends.
            thread.quitSafely();
        }
    }

    /**
     * Sends the not-playing message only when not playing, but returns false in every case.
     */
    public boolean startRecord(String dirPath, String fileName) {
        if (mState != LIVE_PLAY) {
            send(MSG_RECORD_NOT_PLAYING);
        }
        return false;
    }

    public void stopRecord() {
    }

    public boolean startAudio() {
        if (mState != LIVE_PLAY || mPlayer == null) {
            send(MSG_AUDIO_NOT_PLAYING);
            return false;
        }
        // startLive never mutes, so sound plays at the player's default volume until stopAudio.
        mPlayer.setVolume(1f, 1f);
        return true;
    }

    public void stopAudio() {
        if (mPlayer != null) {
            mPlayer.setVolume(0f, 0f);
        }
    }

    /**
     * Exceptions from reset or release are swallowed, so the state always ends at 0.
     */
    private synchronized void release() {
        if (mPlayer != null) {
            try {
                mPlayer.reset();
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
        mState = LIVE_INIT;
    }

    private String withCredentials(String url) {
        // With no user name, or with an @ already in the url, the url is left unchanged.
        if (TextUtils.isEmpty(mUserName) || url.contains("@")) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        // Uri.encode escapes characters such as : and @ in the login. A null password becomes
        // empty, so user a gives "a:@".
        String auth = Uri.encode(mUserName) + ":" + Uri.encode(mPassword == null ? "" : mPassword) + "@";
        return url.substring(0, scheme + 3) + auth + url.substring(scheme + 3);
    }

    /**
     * Messages are dropped while no callback is set.
     */
    private void send(int msg) {
        if (mCallBack != null) {
            mCallBack.onMessageCallback(msg);
        }
    }
}
