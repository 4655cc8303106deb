/*
 * Plays a monitor camera's stream with one MediaPlayer at a time on the caller's SurfaceView, and
 * reports each outcome to the callback as a message code through send. startPlayBack builds the
 * player and prepares it asynchronously. The prepared listener starts playback and moves to the
 * playing state; error and completion tear the player down. Pause, resume, capture, record and
 * audio check mState first and answer with a not-playing code when it does not fit. release is the
 * single teardown path, and it always returns the state to idle.
 */
package com.milavan.station.ui.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.SurfaceView;

import com.milavan.station.utils.IPlayBackCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays a monitor camera's recorded stream (the playback url) on a SurfaceView with the platform's
 * MediaPlayer. States: 0 idle, 1 starting, 2 playing, 3 paused. Results go to the callback as
 * message codes: 1000 the stream could not be opened, 1001 playing, 1002/1003 pause failed/done,
 * 1004/1005 resume failed/done, 1006 the player could not start, 1007 the first picture is shown,
 * 1018 stopped, 1010-1014 an action asked for while not playing, 258 the RTSP link broke.
 * Recording is not offered by the platform player: startRecord answers false.
 */
public class PlayBackControl {

    public static final int PLAYBACK_INIT = 0;
    public static final int PLAYBACK_STREAM = 1;
    public static final int PLAYBACK_PLAY = 2;
    public static final int PLAYBACK_PAUSE = 3;

    public static final int MSG_RTSP_FAIL = 258;
    public static final int MSG_START_STREAM_FAIL = 1000;
    public static final int MSG_PLAY_SUCCESS = 1001;
    public static final int MSG_PAUSE_FAIL = 1002;
    public static final int MSG_PAUSE_SUCCESS = 1003;
    public static final int MSG_RESUME_FAIL = 1004;
    public static final int MSG_RESUME_SUCCESS = 1005;
    public static final int MSG_START_PLAYER_FAIL = 1006;
    public static final int MSG_FIRST_FRAME = 1007;
    public static final int MSG_CAPTURE_NOT_PLAYING = 1010;
    public static final int MSG_PAUSE_NOT_PLAYING = 1011;
    public static final int MSG_NOT_PLAYING = 1012;
    public static final int MSG_RECORD_NOT_PLAYING = 1013;
    public static final int MSG_AUDIO_NOT_PLAYING = 1014;
    public static final int MSG_STOP_SUCCESS = 1018;

    private IPlayBackCallBack mCallBack;
    /**
     * Volatile, so the unsynchronized capture, record and audio methods read the latest state.
     */
    private volatile int mState = PLAYBACK_INIT;
    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;

    public void setPlayBackCallBack(IPlayBackCallBack callBack) {
        mCallBack = callBack;
    }

    public int getPlayBackState() {
        return mState;
    }

    public synchronized void startPlayBack(PlayBackParams params) {
        // A second start while starting or playing is ignored and sends no message; from idle or
        // paused the old player is freed and playback starts anew.
        if (mState == PLAYBACK_STREAM || mState == PLAYBACK_PLAY) {
            return;
        }
        // Frees any paused player and resets to idle, so invalid params leave the state idle with
        // code 1000.
        release();
        if (params == null || TextUtils.isEmpty(params.url) || params.surfaceView == null) {
            send(MSG_START_STREAM_FAIL);
            return;
        }
        // Kept for capture, which copies pixels from this view.
        mSurfaceView = params.surfaceView;
        // Set before the async prepare, so a repeated start during preparation returns early.
        mState = PLAYBACK_STREAM;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDisplay(params.surfaceView.getHolder());
            mPlayer.setDataSource(params.surfaceView.getContext(),
                    Uri.parse(withCredentials(params.url, params.name, params.passwrod)));
            // Preparing finishes later on the listener; playback starts there, the state becomes 2
            // and code 1001 is sent.
            mPlayer.setOnPreparedListener(mp -> {
                mp.start();
                mState = PLAYBACK_PLAY;
                send(MSG_PLAY_SUCCESS);
            });
            mPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    send(MSG_FIRST_FRAME);
                }
                return false;
            });
            // Any player error frees the player and sends 258. Returning true marks the error as
            // handled, so MediaPlayer does not also call the completion listener.
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                release();
                send(MSG_RTSP_FAIL);
                return true;
            });
            // The end of the stream goes through stopPlayBack, so the callback gets 1018.
            mPlayer.setOnCompletionListener(mp -> stopPlayBack());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            send(MSG_START_PLAYER_FAIL);
        }
    }

    public synchronized void stopPlayBack() {
        // Stopping when idle sends nothing. Stopping from starting, playing or paused sends 1018.
        if (mState == PLAYBACK_INIT) {
            return;
        }
        release();
        send(MSG_STOP_SUCCESS);
    }

    public synchronized void pausePlayBack() {
        if (mState != PLAYBACK_PLAY || mPlayer == null) {
            // Only a playing player can pause; any other state answers 1011.
            send(MSG_PAUSE_NOT_PLAYING);
            return;
        }
        try {
            mPlayer.pause();
            mState = PLAYBACK_PAUSE;
            send(MSG_PAUSE_SUCCESS);
        } catch (IllegalStateException e) {
            send(MSG_PAUSE_FAIL);
        }
    }

    public synchronized void resumePlayBack() {
        if (mState != PLAYBACK_PAUSE || mPlayer == null) {
            // Only a paused player resumes; any other state answers 1012.
            send(MSG_NOT_PLAYING);
            return;
        }
        try {
            mPlayer.start();
            mState = PLAYBACK_PLAY;
            send(MSG_RESUME_SUCCESS);
        } catch (IllegalStateException e) {
            send(MSG_RESUME_FAIL);
        }
    }

    /** Saves the picture on screen as a JPEG file; false when nothing is shown or the copy fails. */
    public boolean capture(String dirPath, String fileName, Context context) {
        // A picture exists while playing or paused; otherwise code 1010 is sent. The failures
        // after this point only return false.
        if ((mState != PLAYBACK_PLAY && mState != PLAYBACK_PAUSE) || mSurfaceView == null) {
            send(MSG_CAPTURE_NOT_PLAYING);
            return false;
        }
        File dir = new File(dirPath);
        int width = mSurfaceView.getWidth();
        int height = mSurfaceView.getHeight();
        // The folder is created when missing. A view that is not laid out yet has size 0 and gives
        // false.
        if ((!dir.exists() && !dir.mkdirs()) || width <= 0 || height <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One-element array so the callback lambda can hand back its result.
        int[] copyResult = {PixelCopy.ERROR_UNKNOWN};
        CountDownLatch latch = new CountDownLatch(1);
        // A dedicated thread receives the PixelCopy callback, so waiting on the latch below does
        // not block its delivery when capture is called on the main thread.
        HandlerThread thread = new HandlerThread("PlayBackControl-capture");
        thread.start();
        try {
            PixelCopy.request(mSurfaceView, bitmap, result -> {
                copyResult[0] = result;
                latch.countDown();
            }, new Handler(thread.getLooper()));
            // Waits at most 2 seconds; a timeout or any result other than SUCCESS gives false
            // without writing a file.
            if (!latch.await(2, TimeUnit.SECONDS) || copyResult[0] != PixelCopy.SUCCESS) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                // JPEG quality 90; the result is whatever compress reports.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, including the early returns, so the capture thread always ends.
            thread.quitSafely();
        }
    }

    public boolean startRecord(String dirPath, String fileName) {
        // Always returns false; code 1013 is sent only when not playing.
        if (mState != PLAYBACK_PLAY) {
            send(MSG_RECORD_NOT_PLAYING);
        }
        return false;
    }

    public void stopRecord() {
    }

    public boolean startAudio() {
        if (mState != PLAYBACK_PLAY || mPlayer == null) {
            send(MSG_AUDIO_NOT_PLAYING);
            return false;
        }
        // Full volume on both channels; stopAudio mutes to 0 and does not check the state.
        mPlayer.setVolume(1f, 1f);
        return true;
    }

    public void stopAudio() {
        if (mPlayer != null) {
            mPlayer.setVolume(0f, 0f);
        }
    }

    /**
     * Errors from reset or release are ignored. The state becomes idle even when there was no
     * player.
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
        mState = PLAYBACK_INIT;
    }

    private static String withCredentials(String url, String user, String password) {
        int scheme = url.indexOf("://");
        if (TextUtils.isEmpty(user) || url.contains("@") || scheme < 0) {
            return url;
        }
        String auth = Uri.encode(user) + ":" + Uri.encode(password == null ? "" : password) + "@";
        return url.substring(0, scheme + 3) + auth + url.substring(scheme + 3);
    }

    /**
     * With no callback set, messages are dropped.
     */
    private void send(int msg) {
        if (mCallBack != null) {
            mCallBack.onMessageCallback(msg);
        }
    }
}
