/*
 * Shows a camera preview view and streams camera frames and microphone PCM to a native push engine
 * addressed by a string key. setRecordParams adds the camera view and opens the camera
 * asynchronously, and the camera listener feeds each frame through sendFrameData into
 * nativeSendFrame. start and resume open the microphone with the stored RTC mode, and its listener
 * feeds audio through sendPcmData into nativeSendPcm. mIsRunning is set by start and resume and
 * cleared by stop and pause. It gates both send paths, so data arriving while not pushing is
 * dropped. Status goes to one OnLivePushListener, from native callbacks and from both provider
 * listeners.
 */
package com.alipay.mediaflow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.alipay.mediaflow.extensions.AntCameraProvider;
import com.alipay.mediaflow.extensions.AntMicphoneProvider;
import com.alipay.mediaflow.livepush.LivePushParams;
import com.alipay.mediaflow.livepush.OnLivePushListener;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

public class MFLivePusher extends FrameLayout {

    static {
        // Loads the native libraries on first class use, before any native method below is called.
        SysLoadLib.loadLibraries();
    }

    private static final int ME_COMMON_ERROR = -100;
    private static final int MSG_PREPARED = 1;
    private static final int MSG_EOF = 2;
    private static final int MSG_BUFFERING_START = 3;
    private static final int MSG_BUFFERING_END = 4;
    /**
     * Public RTC mode values. The chosen mode comes from LivePushParams.rtcMode and is passed to
     * the microphone provider under the key rtcMode.
     */
    public static final int RTC_MODE_NONE = 0;
    public static final int RTC_MODE_HARDWARE = 1;
    public static final int RTC_MODE_SOFTWARE = 2;

    private static final String TAG = "[MFLivePusher]";
    private int videoW = 0, videoH = 0;
    private String mUrl, mKey;
    private boolean mIsLooping;
    /**
     * True between start or resume and the next stop or pause; both send methods read it to drop
     * data.
     */
    private boolean mIsRunning;

    private Context mContext;
    private AntMicphoneProvider mMicProvider;
    private AntCameraProvider mCameraProvider;

    private OnLivePushListener infoListener;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private int mRtcMode = RTC_MODE_NONE;
    /**
     * Starts as a default instance so listener callbacks before setRecordParams still receive a
     * non-null params object.
     */
    private LivePushParams mPushParams = new LivePushParams();

    public MFLivePusher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayer(context);
    }

    public MFLivePusher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public MFLivePusher(Context context) {
        super(context);
        initPlayer(context);
    }

    /**
     * Every constructor runs this: it creates the native handle and both providers, but the camera
     * is not opened until setRecordParams.
     */
    private void initPlayer(Context context) {
        mKey = nativeCreatePlayer();
        mContext = context;

        mMicProvider = new AntMicphoneProvider(mContext);
        mCameraProvider = new AntCameraProvider(context);

    }

    /**
     * Replaces the stored params and RTC mode, then opens the camera with the requested facing.
     * The view is added only when it has no parent, since ViewGroup.addView throws for a child
     * that already has one, so repeat calls are allowed. Must come before start for the mode to
     * reach the microphone.
     */
    public void setRecordParams(LivePushParams pushParams){
        LogProxy.d(TAG, "setRecordParams, params=" + pushParams);
        mPushParams = pushParams;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (mCameraProvider.getParent() == null) {
            addView(mCameraProvider, lp);
        }
        mRtcMode = pushParams.rtcMode;

        Bundle cameraOpts = new Bundle();
        cameraOpts.putInt("cameraFacing", pushParams.cameraFacing);

        mCameraProvider.openAsync(cameraOpts, mCameraDataListener);
    }

    public void setParams(String url, boolean autostart) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + autostart);
        mUrl = url;
    }

    /**
     * Drops the frame when there is no key or URL, pushing is stopped, or data is null. Otherwise
     * the whole array is sent as NV21, timestamped with the current wall-clock milliseconds.
     */
    public void sendFrameData(byte[] data, int w, int h){
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            return;
        }

        if (!mIsRunning || data == null){
            return;
        }

        // Rotation depends on the camera facing: 90 for facing 0, 270 otherwise
        final int CV_IMAGE_FMT_NV21 = 0;
        if (mCameraProvider.getCameraFacing() ==  0){
            nativeSendFrame(mKey, data, data.length, w, h, CV_IMAGE_FMT_NV21, 90, System.currentTimeMillis());
        }else{
            nativeSendFrame(mKey, data, data.length, w, h, CV_IMAGE_FMT_NV21, 270, System.currentTimeMillis());
        }
    }

    /**
     * Uses the same guards as sendFrameData. The PCM is timestamped with the current wall-clock
     * milliseconds and sent with mixer source 1.
     */
    public void sendPcmData(byte[] data, int offset, int size, int chCout, int bits, int sampleRate){
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            return;
        }

        if (!mIsRunning || data == null){
            return;
        }

        int MIX_SOURCE = 1;

        nativeSendPcm(mKey, data, offset, size, System.currentTimeMillis(), chCout, bits, sampleRate, MIX_SOURCE);
    }

    public void setLooping(boolean looping) {
        LogProxy.d(TAG, "setLooping, isLoop=" + looping);
        mIsLooping = looping;
    }

    /**
     * Synchronized, and returns without opening the microphone when the key or URL is empty. The
     * microphone opens asynchronously before the native start. Its samples are dropped until
     * mIsRunning becomes true after nativeStartPlay returns, and only then is the listener told,
     * with the current params.
     */
    synchronized
    public void start() {
        LogProxy.d(TAG, "startPlay");
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPlay, mKey is null or mUrl invalid");
            return;
        }

        Bundle audioOpts = new Bundle();
        audioOpts.putInt("rtcMode", mRtcMode);
        mMicProvider.openAsync(audioOpts, mPcmDataListener);
        nativeStartPlay(mKey, mUrl, mIsLooping);

        mIsRunning = true;

        if (infoListener != null){
            infoListener.onStart(mPushParams);
        }
    }

    /**
     * Closes the microphone and clears mIsRunning before the native stop so no further PCM or
     * frames are sent; the camera stays open.
     */
    public void stop() {
        LogProxy.d(TAG, "stop");
        mMicProvider.close();
        mIsRunning = false;

        nativeStopPlay(mKey);

        if (infoListener != null){
            infoListener.onStop(mPushParams);
        }
    }

    /**
     * Treats the microphone and running flag the same way as stop, but calls the native pause and
     * reports onPaused.
     */
    public void pause() {
        LogProxy.d(TAG, "pause");
        mMicProvider.close();
        mIsRunning = false;

        nativePausePlay(mKey);

        if (infoListener != null){
            infoListener.onPaused(mPushParams);
        }
    }

    /**
     * Unlike start, has no key or URL check. It reopens the microphone with the stored RTC mode
     * and sets mIsRunning after the native resume.
     */
    public void resume() {
        LogProxy.d(TAG, "resume");

        Bundle audioOpts = new Bundle();
        audioOpts.putInt("rtcMode", mRtcMode);
        mMicProvider.openAsync(audioOpts, mPcmDataListener);

        nativeResumePlay(mKey);

        mIsRunning = true;

        if (infoListener != null){
            infoListener.onResume(mPushParams);
        }
    }

    /**
     * Closes both providers before releasing the native handle.
     */
    public void release() {
        LogProxy.d(TAG, "release");

        mMicProvider.close();
        mCameraProvider.close();
        nativeRelease(mKey);
    }

    public void switchMute(boolean isMute){
        LogProxy.d(TAG, "switchMute, isMute="+isMute);
        mMicProvider.setMute(isMute);
    }

    public void switchCamera(int facing){
        LogProxy.d(TAG, "switchCamera, facing="+facing);
        mCameraProvider.switchCamera();
    }

    public void setBeautyValue(int value){
        LogProxy.d(TAG, "setBeautyValue, value="+value);
    }

    public boolean isSupportLiveBeauty(){
        return true;
    }

    public void toggleTorch(boolean isOn){
        LogProxy.d(TAG, "toggleTorch, isOn="+isOn);
        mCameraProvider.toggleTorch(isOn);
    }

    /**
     * Only event 1 is handled: it stores the reported width and height and reports onPrepared.
     * Other codes are only logged.
     */
    public void onNativeEvent(int what, int arg1, int arg2, String extra){
        LogProxy.w(TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);

        switch (what){
            case MSG_PREPARED:
                videoW = arg1;
                videoH = arg2;

                if (infoListener != null) {
                    infoListener.onPrepared(mPushParams);
                }
                break;
        }
    }

    /**
     * Forwards the native error unchanged, with no Bundle.
     */
    public void onNativeError(int what, int arg1, int arg2, String desc){
        LogProxy.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);

        if (infoListener != null) {
            infoListener.onError(what, arg1, arg2, desc, null);
        }
    }

    public void onNativeByteData(int what, byte[] data, int size, int arg1, int arg2, int arg3, int arg4, int arg5, long pts){
    }

    /**
     * Receives callbacks from the camera provider opened in setRecordParams.
     */
    private MFDataProvider.MFDataListener mCameraDataListener = new MFDataProvider.MFDataListener() {
        @Override
        public int onPrepared(int what, int arg1, int arg2, int arg3, Bundle extras) {
            LogProxy.d(TAG, "onPrepared, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3);

            if (infoListener != null) {
                infoListener.onInfo(14, 0, 0, "", null);
            }

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (infoListener != null){
                        infoListener.onPrepared(mPushParams);
                    }
                }
            });

            return 0;
        }

        @Override
        public int onRecv(byte[] data, int arg1, int arg2, int arg3, Bundle extras) {
            sendFrameData(data, arg1, arg2);
            return 0;
        }

        @Override
        public int onError(int what, String desc) {
            if (infoListener != null) {
                infoListener.onError(-20, what, what, desc, null);
            }

            return 0;
        }
    };

    /**
     * Receives callbacks from the microphone provider opened in start and resume. Prepared is
     * reported as info code 15 and errors as code -13.
     */
    private MFDataProvider.MFDataListener mPcmDataListener = new MFDataProvider.MFDataListener() {
        @Override
        public int onPrepared(int what, int arg1, int arg2, int arg3, Bundle extras) {
            if (infoListener != null) {
                infoListener.onInfo(15, 0, 0, "", null);
            }
            return 0;
        }

        @Override
        public int onRecv(byte[] data, int arg1, int arg2, int arg3, Bundle extras) {
            // Sends the whole buffer from offset 0, with arg1, arg2 and arg3 passed to
            // sendPcmData's chCout, bits and sampleRate parameters.
            sendPcmData(data, 0, data.length, arg1, arg2, arg3);
            return 0;
        }

        @Override
        public int onError(int what, String desc) {
            if (infoListener != null) {
                infoListener.onError(-13, what, what, desc, null);
            }
            return 0;
        }
    };

    private native String nativeCreatePlayer();
    private native int nativeSetParams(String key, int type, int arg1, int arg2);
    private native int nativeSurfaceCreated(String key, Surface surface, int w, int h);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    private native int nativeStartPlay(String key, String url, boolean isLoop);
    private native int nativeStopPlay(String key);
    private native int nativePausePlay(String key);
    private native int nativeResumePlay(String key);
    private native int nativeRelease(String key);

    private native int nativeSendFrame(String key, byte[] data, int size, int width, int height, int format, int orientation, long nowMs);
    private native int nativeSendPcm(String key, byte[] data, int offset, int length, long ptsMs, int chCount, int sampleRate, int bits, int mixerSource);

    public void setScreenOnWhilePlaying(boolean isLivePlay) {
    }

    public long getCurrentPosition() {
        return 0;
    }
    public long getDuration() {
        return 0;
    }

    /**
     * Reflects mIsRunning, so it is false after pause as well as after stop.
     */
    public boolean isPushing(){
        return mIsRunning;
    }
    public int getVideoWidth() {
        return videoW;
    }
    public int getVideoHeight() {
        return videoH;
    }

    /**
     * This single listener serves every callback path, and null turns reporting off.
     */
    public void setOnInfoListener(OnLivePushListener listener) {
        infoListener = listener;
    }

}
