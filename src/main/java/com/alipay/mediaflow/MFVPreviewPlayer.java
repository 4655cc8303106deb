/*
 * Wraps a native preview player identified by the string key that nativeCreatePlayer returns at
 * construction. Every later native call is posted to one HandlerThread, so they run one at a time
 * in the order the public methods were called. setParams, setLooping and setSurface store values
 * on the Java side. startPreview passes the stored URL and looping flag, then re-sends the stored
 * surface after starting. onNativeEvent and onNativeError forward to the listeners set through the
 * setters, and release drops pending work, releases the native player and ends the thread.
 */
package com.alipay.mediaflow;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alipay.mediaflow.utils.SysLoadLib;

/**
 * Preview video player driven by native code on a dedicated handler thread.
 *
 */
public class MFVPreviewPlayer {

    static {
        // Runs once at class initialization, ahead of the constructor's first native call.
        SysLoadLib.loadLibraries();
    }

    /**
     * The hash code in the tag lets log lines from several player instances be told apart.
     */
    private String TAG;

    /**
     * Key passed to every native call after creation; startPreview posts nothing while it is null
     * or empty.
     */
    private String mKey;
    private String mUrl;
    private Handler mHandler;
    private boolean mIsLooping;
    private Surface mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private HandlerThread mHandlerThread;

    public MFVPreviewPlayer() {
        initPlayer();
    }

    private void initPlayer() {
        long start = System.currentTimeMillis();
        TAG = "[MFlow-PreviewPlayer-" + hashCode() + "]";
        // The key is obtained before the thread is built because it becomes part of the thread
        // name.
        mKey = nativeCreatePlayer();
        // create handler
        mHandlerThread = new HandlerThread("MFPreviewPlayer-" + mKey);
        mHandlerThread.start();
        // Binding the Handler to the new thread's looper makes posted Runnables run there rather
        // than on the caller's thread.
        mHandler = new Handler(mHandlerThread.getLooper());

        Log.d(TAG, "initPlayer, MFlow, used=" + (System.currentTimeMillis() - start));
    }

    public void setParams(String url, boolean autoPlay) {
        Log.d(TAG, "setParams, url=" + url + ", autoPlay=" + autoPlay);
        // Only stored here; the URL reaches native code when startPreview's task calls
        // nativeStartPreview.
        mUrl = url;
    }

    public void setSurface(Surface surface, int width, int height) {
        Log.d(TAG, "setSurface, surface=" + surface + ", width=" + width + "x" + height);
        mSurface = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // The Runnable reads the fields when it runs, not when it is posted, so a second
        // setSurface before the first task runs makes both tasks send the newest surface and size.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
            }
        });
    }

    public void setLooping(boolean isLooping) {
        Log.d(TAG, "setLooping, isLoop=" + isLooping);
        // Reaches native code only through nativeStartPreview, so a change after a preview has
        // started is not sent by this class.
        mIsLooping = isLooping;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    public synchronized void startPreview() {
        Log.d(TAG, "startPreview");
        // TextUtils.isEmpty treats null and "" alike, so a player with no URL from setParams
        // returns here without posting anything.
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            Log.d(TAG, "startPreview, mKey is null or mUrl invalid");
            return;
        }
        Log.d(TAG, "resumePreview");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeStartPreview(mKey, mUrl, mIsLooping);
                // Sending the surface again after the start delivers a surface that was set before
                // startPreview; with no surface yet, a later setSurface call delivers it.
                if (mSurface != null) {
                    nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
                }
            }
        });
    }

    public void stopPreview() {
        // Unlike startPreview this posts without checking the key or URL, and the logged duration
        // covers only the native stop call on the handler thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "stopPreview");
                long startL = System.currentTimeMillis();
                nativeStopPreview(mKey);
                Log.d(TAG, "stopPreview, used=" + (System.currentTimeMillis() - startL));
            }
        });
    }

    public void pausePreview() {
        Log.d(TAG, "pausePreview");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativePausePreview(mKey);
            }
        });
    }

    public void resumePreview() {
        Log.d(TAG, "resumePreview");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeResumePreview(mKey);
            }
        });
    }

    public void seekTo(final long position) {

    }

    /**
     * Queued tasks are dropped, then nativeRelease runs on the handler thread after any task
     * already running, and the thread quits.
     */
    public void release() {
        Log.d(TAG, "release");
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeRelease(mKey);
            }
        });
        // quitSafely still runs messages already queued, here the release task, before the looper
        // stops; anything posted after this point is not run.
        mHandlerThread.quitSafely();
    }

    private OnPreparedListener preparedListener;

    private OnEOFListener eofListener;

    private OnErrorListener errorListener;

    /**
     * Zero until event 1 arrives; getVideoWidth and getVideoHeight return these values.
     */
    private int videoW = 0, videoH = 0;

    /**
     * Only event codes 1 and 2 reach listeners; any other code is just logged. Listeners run on
     * whichever thread calls this method, not necessarily the handler thread.
     */
    public void onNativeEvent(int event, int arg1, int arg2, String extra) {
        Log.w(TAG, "onNativeEvent, what=" + event + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra="
                + extra);
        switch (event) {
            case 1: // arg1: videoW, arg2: videoH
                this.videoW = arg1;
                this.videoH = arg2;
                if (preparedListener != null) {
                    preparedListener.onPrepared(videoW, videoH);
                }
                break;
            case 2: // eof event
                if (eofListener != null) {
                    eofListener.onEofReached();
                }
                break;
        }
    }

    /**
     * desc is handed to the listener's extra parameter unchanged.
     */
    public void onNativeError(int what, int arg1, int arg2, String desc) {
        Log.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
        if (errorListener != null) {
            errorListener.onError(what, arg1, arg2, desc);
        }
    }

    public void onNativeByteData(int what, byte[] data, int arg1, int arg2, int arg3, int arg4, int arg5,
                                 int arg6, long arg7) {
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return true;
    }

    public int getVideoWidth() {
        return this.videoW;
    }

    public int getVideoHeight() {
        return this.videoH;
    }

    public interface OnPreparedListener {
        public void onPrepared(int videoW, int videoH);
    }

    public interface OnEOFListener {
        public void onEofReached();
    }

    public interface OnErrorListener {
        public void onError(int what, int arg1, int arg2, String extra);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        this.preparedListener = l;
    }

    public void setOnEOFListener(OnEOFListener l) {
        this.eofListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        this.errorListener = l;
    }

    /**
     * Returns the key that all the other native methods take as their first argument.
     */
    private native String nativeCreatePlayer();

    private native int nativeSetParams(String key, int mediaInstId, int bizId, int sampleRate);

    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);

    private native int nativeSurfaceDestroyed(String key, Surface surface);

    private native int nativeStartPreview(String key, String url, boolean isLooping);

    private native int nativeStopPreview(String key);

    private native int nativePausePreview(String key);

    private native int nativeResumePreview(String key);

    private native int nativeRelease(String key);

}
