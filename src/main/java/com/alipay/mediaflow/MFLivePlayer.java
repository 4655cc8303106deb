/*
 * Wraps a native playback engine identified by the string key returned at construction, and every
 * control call passes that key down. Callers set the URL, an optional surface and the looping
 * flag, then call startPlay, which hands the stored URL and looping flag to native code and
 * reapplies any stored surface. Native code reports back through onNativeEvent, onNativeError and
 * onNativeByteData. These record the video size and durations and forward events to whichever
 * listeners are registered. Durations recorded from events 102 and 103 later turn frame timestamps
 * and PCM pts into percentage progress.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

public class MFLivePlayer {

    static {
        // Loads the native libraries when the class is first initialized, before any native method
        // declared below can run.
        SysLoadLib.loadLibraries();
    }

    /**
     * Includes the instance hash code so log lines from several players can be told apart.
     */
    private final String TAG = "[MFLivePlayer-" + hashCode() + "]";
    /**
     * Filled in by native events: size from event 1 and video duration from event 102. They stay
     * zero until then, and a zero duration keeps frame progress at 0.
     */
    private int videoW = 0, videoH = 0, videoDuration = 0;
    private int audioDuration = 0;
    /**
     * mKey is the native handle from nativeCreatePlayer and is passed to every native call; mUrl
     * is only stored by setParams and read by startPlay.
     */
    private String mUrl, mKey;
    /**
     * Kept so startPlay can pass the same surface and size to native code again after starting.
     */
    private Surface mSurface;
    private int mSurfaceWidth, mSurfaceHeight;
    /**
     * Read only in startPlay, so changing it later does not affect a session already started.
     */
    private boolean mIsLooping;

    private OnPreparedListener preparedListener;
    private OnEofListener eofListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPcmDataListener pcmDataListener;
    private OnFrameRenderListener frameRenderListener;

    public MFLivePlayer(){
        initPlayer();
    }

    private void initPlayer() {
        mKey = nativeCreatePlayer();
        LogProxy.d(TAG, "initPlayer, MFlow");
    }

    /**
     * Sends value 0 under parameter 1000 when downVideo is true and 1 when it is false; the last
     * argument is always 0.
     */
    public void setOnlyDecoder(boolean downVideo){
        final int PARAM_KEY_FIELD = 1000;
        if (downVideo){
            nativeSetParams(mKey, PARAM_KEY_FIELD, 0, 0);
        }else{
            nativeSetParams(mKey, PARAM_KEY_FIELD,1, 0);
        }
    }

    /**
     * Clamps a negative start to 0 and treats an end of 0 or less as open-ended. For example, (-5,
     * 0) sends 0 under parameter 1001 and Integer.MAX_VALUE under parameter 1002.
     */
    public void setLoopPosition(int start, int end){
        int value1 = start < 0 ? 0 : start;
        int value2 = end <= 0 ? Integer.MAX_VALUE : end;

        final int PARAM_KEY_FIELD = 1001;
        nativeSetParams(mKey, PARAM_KEY_FIELD, value1, 0);

        final int PARAM_KEY_FIELD2 = 1002;
        nativeSetParams(mKey, PARAM_KEY_FIELD2, value2, 0);
    }

    public void setParams(String url, boolean autostart) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + autostart);
        mUrl = url;
    }

    /**
     * Passes the surface to native code at once and also keeps it so startPlay can pass it again.
     */
    public void setSurface(Surface surface, int width, int height) {
        LogProxy.d(TAG, "setSurface, surface=" + surface + ", width=" + width + ", height=" + height);
        mSurface = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
    }

    public void setLooping(boolean looping) {
        LogProxy.d(TAG, "setLooping, isLoop=" + looping);
        mIsLooping = looping;
    }

    /**
     * Synchronized on this instance. Returns without starting when no native key was created or
     * setParams left the URL empty. The surface is passed again after nativeStartPlay, so a
     * surface set before start is applied to the new session.
     */
    synchronized
    public void startPlay() {
        LogProxy.d(TAG, "startPlay");
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPlay, mKey is null or mUrl invalid");
            return;
        }
        nativeStartPlay(mKey, mUrl, mIsLooping);
        if (mSurface != null) {
            nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void stopPlay() {
        LogProxy.d(TAG, "stopPlay");
        nativeStopPlay(mKey);
    }

    public void pausePlay() {
        LogProxy.d(TAG, "pausePlay");
        nativePausePlay(mKey);
    }

    public void resumePlay() {
        LogProxy.d(TAG, "resumePlay");
        nativeResumePlay(mKey);
    }

    public void release() {
        LogProxy.d(TAG, "release");
        nativeRelease(mKey);
    }

    /**
     * Dispatches native event codes on the calling thread. Codes 3 and 4, and any code not listed,
     * are only logged.
     */
    public void onNativeEvent(int what, int arg1, int arg2, String extra){
        LogProxy.w(TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);

        switch (what){
            // Event 1 carries the video width and height in arg1 and arg2. They are stored for the
            // getters before the prepared listener runs.
            case 1:
                videoW = arg1;
                videoH = arg2;

                if (preparedListener != null) {
                    preparedListener.onPrepared(videoW, videoH);
                }
                break;

            case 2:
                if (eofListener != null){
                    eofListener.onEofReached();
                }
                break;

            case 102:
                    videoDuration = arg1;
                    Log.d(TAG, "onNativeEvent, videoDuration="+videoDuration);
                break;

            case 103:
                audioDuration = arg1;
                Log.d(TAG, "onNativeEvent, audioDuration="+audioDuration);
                break;

            // arg1 is the frame timestamp, and progress is arg1 as a percent of the stored video
            // duration. For example, 2500 of 10000 gives 25.0. Progress stays 0 until event 102
            // has set a positive duration.
            case 6:
                if (frameRenderListener != null) {
                    float progress = 0;
                    if (videoDuration > 0){
                        progress = arg1 * 100f / videoDuration;
                    }

                    frameRenderListener.onFrameRendered(arg1, progress, false);
                }
                break;

            case 3:
            case 4:
                break;

            // Forwards code 5 with both integer arguments but no Bundle.
            case 5:
                if (infoListener != null) {
                    infoListener.onInfo(5, arg1, arg2, null);
                }
                break;

        }
    }

    /**
     * Logs and forwards every error unchanged; with no listener the error is only logged.
     */
    public void onNativeError(int what, int arg1, int arg2, String desc){
        LogProxy.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);

        if (errorListener != null) {
            errorListener.onError(what, arg1, arg2, desc);
        }
    }

    /**
     * Only buffers tagged 0 reach the PCM listener. arg1 and arg2 are not forwarded, and arg3 to
     * arg5 are passed through in order. Progress is pts as a percent of the duration from event
     * 103, so pts 500 of 2000 gives 25.0, and it is 0 before that event.
     */
    public void onNativeByteData(int what, byte[] data, int size, int arg1, int arg2, int arg3, int arg4, int arg5, long pts){
        // 如果是音频数据
        if (what == 0 && pcmDataListener != null){

            float progress = 0;
            if (audioDuration > 0){
                progress = pts * 100f / audioDuration;
            }

            pcmDataListener.onPcmData(data, size, arg3, arg4, arg5, progress,false);
        }
    }

    /**
     * Listeners are plain fields set without synchronization, and setting one to null stops its
     * callbacks.
     */
    public void setOnPreparedListener(OnPreparedListener listener){
        preparedListener = listener;
    }

    public void setEofListener(OnEofListener listener){
        eofListener = listener;
    }

    public void setErrorListener(OnErrorListener listener){
        errorListener = listener;
    }

    public void setInfoListener(OnInfoListener listener){
        infoListener = listener;
    }

    public void setPcmDataListener(OnPcmDataListener listener){
        pcmDataListener = listener;
    }

    public void setFrameRenderListener(OnFrameRenderListener listener){
        frameRenderListener = listener;
    }

    private native String nativeCreatePlayer();
    private native int nativeSetParams(String key, int type, int arg1, int arg2);
    private native int nativeSurfaceCreated(String key, Surface surface, int w, int h);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    private native int nativeStartPlay(String key, String url, boolean isLoop);
    private native int nativeStopPlay(String key);
    private native int nativePausePlay(String key);
    private native int nativeResumePlay(String key);
    private native int nativeRelease(String key);

    public void setScreenOnWhilePlaying(boolean isLivePlay) {
    }

    public void seekTo(long sec) {
    }

    public int getVideoWidth() {
        return videoW;
    }
    public int getVideoHeight() {
        return videoH;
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

    // Listener
    public interface OnPreparedListener{
        void onPrepared(int w, int h);
    }

    public interface OnEofListener
    {
        void onEofReached();
    }

    public interface OnErrorListener
    {
        void onError(int what, int extra, int extra2, String data);
    }

    public interface OnInfoListener
    {
        void onInfo(int what, int arg, int arg2, Bundle data);

    }

    public interface OnPcmDataListener{
        void onPcmData(byte[] data, int size, int arg1, int arg2, int arg3, float progress, boolean isEnd);
    }

    public interface OnFrameRenderListener{
        void onFrameRendered(int ts, float progress, boolean isEnd);
    }

}
