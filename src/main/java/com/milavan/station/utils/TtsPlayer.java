/*
 * Plays text as speech through one AudioTrack, one token at a time, and holds later tokens in a
 * waiting list. The constructor builds the track, then on a dispatch queue task prepares a Looper,
 * creates the NlsClient with a listener and keeps that Looper running until destroy(). play()
 * takes mLock, then either plays a cached file or posts a synthesis request, and the listener
 * writes the streamed PCM to the track and to TtsCache. The paths that finish or abandon a token
 * call releaseLockAndPlayNext(), which clears mLock and passes the first waiting token back to
 * play().
 */
package com.milavan.station.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Looper;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.milavan.station.cache.TtsCache;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.wenger_apm.XoneBLM;
import com.litesuits.common.io.IOUtils;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TtsPlayer {

    /**
     * Shared object for getInstance(); it is created on the first call with that call's context
     * and never replaced, so contexts passed later are ignored.
     */
    private static TtsPlayer instance;
    public static final String TAG="AudioFlinger_TTSPLAYER";
    private AudioTrack audioTrack;
    private Context mContext;
    private NlsRequest mNlsRequest;
    private NlsClient mNlsClient;
    /**
     * True while a token is being played or synthesized; play() flips it with getAndSet, so only
     * the caller that changes it from false goes on and the others queue their token.
     */
    private final AtomicBoolean mLock = new AtomicBoolean(false);
    /**
     * Tokens that arrived while mLock was held, in arrival order; releaseLockAndPlayNext() takes
     * them from the front.
     */
    private List<String> msgQueue = new ArrayList();
    private Queue ttsQueue;
    private Looper mLoop;
    private long ttsBeginTime = 0L;
    /**
     * These two flags make each stage of a token report its FAILED or success result at most once;
     * play() resets both when it starts a token.
     */
    private boolean requesting=false;
    private boolean transferring=false;
    /**
     * Token currently being handled; the listener uses it as the TtsCache key and in the biz ID,
     * so play() sets it before any request is posted.
     */
    private String ttsContent;
    public TtsPlayer(Context context) {
        // Default settings: 80 is passed as pitch and 0 as speed; initTTS shows how each is
        // applied.
        this(context, 80, 0);
    }

    public static TtsPlayer getInstance(Context context){
        if (null == instance) {
            instance = new TtsPlayer(context);
        }
        return instance;
    }

    /**
     * Joins the context's class name and the token, e.g. a context of class MainActivity and token
     * "hello" give "MainActivity_hello".
     */
    private String getTextBizID(String contentToken){
        return getXoneBizID()+"_"+contentToken;
    }

    private String getXoneBizID(){
        if(mContext == null){
            return "null_context";
        }
        return mContext.getClass().getSimpleName();
    }

    /**
     * 初始化播放
     */
    private void initAudioTrack(){
        XoneBLM.i("CHAIN_TTS_PLAYER_INIT","NODE_TTS_AUDIO_TRACK_INIT");

        try {

            // The minimum buffer is computed for the same 8000 Hz, stereo, 16-bit PCM format the
            // track is built with, and the track streams, so listener callbacks can write chunks
            // as they arrive.
            int minBufferSize = android.media.AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);


            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    8000,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);

            XoneBLM.o("CHAIN_TTS_PLAYER_INIT","NODE_TTS_AUDIO_TRACK_INIT",getXoneBizID(), null,"NODE_EVENT_SUCCESS_CODE",null);

        }catch (Throwable t){
            // On failure audioTrack keeps its old value, which is null on first use; play() then
            // tries to build it again.
            t.printStackTrace();
            Map<String,Object> exceptionInfo = new HashMap<String,Object>();
            exceptionInfo.put("errorMsg",t.getMessage());
            XoneBLM.o("CHAIN_TTS_PLAYER_INIT","NODE_TTS_AUDIO_TRACK_INIT",getXoneBizID(), null,"FAILED",exceptionInfo);
        }
    }

    private NlsRequest initNlsRequest() {
        // The request is built from the application context, not the caller's context.
        final NlsRequestProto nlsRequestProto = new NlsRequestProto(mContext.getApplicationContext());
        return new NlsRequest(nlsRequestProto);
    }

    private NlsListener mRecognizeListener = new NlsListener() {
        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            super.onRecognizingResult(status, result);
            // Statuses 1, 2, 3, 4, 408 and 530 close whichever stage is open with FAILED and
            // release the lock, so the next waiting token starts; the second group only closes the
            // stages and leaves mLock held.
            switch (status){
                // 失败后释放锁并播放下一条
                case 1:
                case 2:
                case 3:
                case 4:
                case 408:
                case 530: {
                    Map<String, Object> exceptionInfo = new HashMap<String, Object>();
                    exceptionInfo.put("status", status);
                    if (transferring) {
                        //调用了 status case 则表示tts 播放失败了
                        //结束
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_AUDIO_TRACK_STOP", getTextBizID(ttsContent), null, "FAILED", exceptionInfo);
                        transferring = false;
                    }

                    if (requesting) {
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_REQUEST_TRANSFER_AUDIO_DATA", getTextBizID(ttsContent), null, "FAILED", exceptionInfo);
                        requesting = false;
                    }

                    releaseLockAndPlayNext();
                    break;
                }
                // 失败但不释放锁
                case 400:
                case 401:
                case 403:
                case 429:
                case 500:
                case 503:
                case 504:
                case 570: {
                    Map<String, Object> exceptionInfo = new HashMap<String, Object>();
                    exceptionInfo.put("status", status);
                    if (transferring) {
                        //调用了 status case 则表示tts 播放失败了
                        //结束
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_AUDIO_TRACK_STOP", getTextBizID(ttsContent), null, "FAILED", exceptionInfo);
                        transferring = false;
                    }

                    if (requesting) {
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_REQUEST_TRANSFER_AUDIO_DATA", getTextBizID(ttsContent), null, "FAILED", exceptionInfo);
                        requesting = false;
                    }
                    break;
                }
            }


        }

        @Override
        public void onTtsResult(int status, byte[] ttsResponseData) {
            // Streamed synthesis output: status 6 opens a cache entry and starts the track with
            // its bytes, 7 appends bytes to both, and 8 finishes the entry, stops the track and
            // releases the lock; the error statuses close open stages with FAILED and release the
            // lock.
            switch (status){
                // 失败后释放锁并播放下一条
                case 3:
                case 4:
                case 530: {
                    Map<String,Object> exceptionInfo = new HashMap<String,Object>();
                    exceptionInfo.put("status",status);
                    if(transferring){
                        //调用了 status case 则表示tts 播放失败了
                        //结束
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT","NODE_TTS_AUDIO_TRACK_STOP",getTextBizID(ttsContent), null,"FAILED",exceptionInfo);
                        transferring = false;
                    }

                    if(requesting){
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT","NODE_TTS_REQUEST_TRANSFER_AUDIO_DATA",getTextBizID(ttsContent), null,"FAILED",exceptionInfo);
                        requesting = false;
                    }

                    releaseLockAndPlayNext();
                    break;
                }
                // 失败后释放锁并播放下一条
                case 400:
                case 401:
                case 403:
                case 408:
                case 429:
                case 500:
                case 503:
                case 504:
                case 570: {
                    Map<String,Object> exceptionInfo = new HashMap<String,Object>();
                    exceptionInfo.put("status",status);
                    if(transferring){
                        //调用了 status case 则表示tts 播放失败了
                        //结束
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT","NODE_TTS_AUDIO_TRACK_STOP",getTextBizID(ttsContent), null,"FAILED",exceptionInfo);
                        transferring = false;
                    }

                    if(requesting){
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT","NODE_TTS_REQUEST_TRANSFER_AUDIO_DATA",getTextBizID(ttsContent), null,"FAILED",exceptionInfo);
                        requesting = false;
                    }
                    releaseLockAndPlayNext();
                    break;
                }
                case 6:
                    //开始请求tts 成功
                    XoneBLM.o("CHAIN_TTS_PLAYER_TEXT","NODE_TTS_REQUEST_TRANSFER_AUDIO_DATA",getTextBizID(ttsContent), null,"NODE_EVENT_SUCCESS_CODE",null);
                    //开始转换语音
                    XoneBLM.i("CHAIN_TTS_PLAYER_TEXT","NODE_TTS_AUDIO_TRACK_STOP");
                    // Marks the transfer stage as open so that a later 8 or error status reports
                    // it once.
                    transferring = true;
                    if(audioTrack != null){
                        audioTrack.play();
                        audioTrack.write(ttsResponseData, 0, ttsResponseData.length);

                    }
                    // Cache errors are caught here so a failing cache never stops the audio
                    // already written to the track.
                    try {
                        TtsCache.getInstance().startCache(ttsContent,ttsResponseData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    if(audioTrack != null){
                        audioTrack.write(ttsResponseData, 0, ttsResponseData.length);
                    }
                    try {
                        TtsCache.getInstance().appendCache(ttsContent, ttsResponseData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    if(transferring){
                        //结束传输
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT","NODE_TTS_AUDIO_TRACK_STOP",getTextBizID(ttsContent), null,"NODE_EVENT_SUCCESS_CODE",null);
                        transferring = false;
                    }
                    try {
                        TtsCache.getInstance().finishCache(ttsContent,ttsResponseData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The track is stopped only after the last bytes are written and the cache
                    // entry is finished, then the next token may start.
                    if(null != audioTrack){
                        audioTrack.stop();
                    }
                    releaseLockAndPlayNext();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Runs on the constructor's queue thread after Looper.prepare(), so the client is created on a
     * thread that has a Looper; the pitch argument is passed as TTS volume and speed as speech
     * rate, and pcm output matches the raw writes to the track.
     */
    private void initTTS(int pitch,int speed) {

        mNlsRequest = initNlsRequest();
        mNlsRequest.setApp_key(AppUtils.getAppTTSKeys());
        mNlsRequest.initTts();
        NlsClient.openLog(false);

        NlsClient.configure(mContext.getApplicationContext());
        mNlsClient = NlsClient.newInstance(mContext, mRecognizeListener, null, mNlsRequest);
        mNlsRequest.authorize(AppUtils.getTTSKey(), AppUtils.getSc());
        mNlsRequest.setTtsEncodeType("pcm");
        mNlsRequest.setTtsVolume(pitch);
        mNlsRequest.setTtsSpeechRate(speed);

    }

    /**
     * Synchronized on this object like play(), so clearing the lock and taking the next token
     * cannot interleave with a play() that would queue a token; the nested play() call re-enters
     * the same monitor.
     */
    private synchronized void releaseLockAndPlayNext() {

        mLock.set(false);
        if(msgQueue.size()>0){
            play(msgQueue.remove(0));
        }
    }

    /**
     * quitSafely() exists only from API 18 and lets messages already queued run first; older
     * releases fall back to quit(). The track is released and set to null, so a later play()
     * builds a fresh one.
     */
    public void destroy() {
        if (mLoop != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mLoop.quitSafely();
            }else {
                mLoop.quit();
            }
            mLoop = null;
        }
        if(audioTrack != null){
            audioTrack.release();
            audioTrack = null;
        }
    }


    public TtsPlayer(Context context, final int pitch,final int speed) {
        // The current time in the name gives each instance its own queue name.
        ttsQueue = DispatchUtil.createQueue("tts_player_"+System.currentTimeMillis(), 1);
        this.mContext = context;
        // The track is built on the calling thread, before the client task is queued.
        initAudioTrack();
        this.ttsQueue.async(new Runnable() {
            public void run() {
                XoneBLM.i("CHAIN_TTS_PLAYER_INIT", "NODE_TTS_CLIENT_INIT");
                boolean success = false;
                try {
                    // prepare() must run before initTTS so the client gets this thread's Looper;
                    // loop() then blocks and keeps the thread serving it until destroy() quits it.
                    Looper.prepare();
                    TtsPlayer.this.initTTS(pitch, speed);
                    TtsPlayer.this.mLoop = Looper.myLooper();
                    XoneBLM.o("CHAIN_TTS_PLAYER_INIT", "NODE_TTS_CLIENT_INIT", getXoneBizID(), null, "NODE_EVENT_SUCCESS_CODE", null);
                    // success is set before loop(), so an exception thrown out of the loop is not
                    // reported as a failed client setup.
                    success = true;
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                    TtsPlayer.this.mLoop = null;

                    if (!success) {
                        Map<String, Object> exceptionInfo = new HashMap<String, Object>();
                        exceptionInfo.put("errorMsg", e.getMessage());
                        XoneBLM.o("CHAIN_TTS_PLAYER_INIT", "NODE_TTS_CLIENT_INIT", getXoneBizID(), null, "FAILED", exceptionInfo);
                    }
                }

            }
        });
    }


    public synchronized void play(final String token){

        String playTTSTxt = "play(" + token + "," + mLock + ")";
        XoneBLM.i("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_DIRECT_PLAY");
        // Only the call that changes the lock from false to true starts a token; while it is held,
        // the else branch at the end adds the token to msgQueue.
        if(!mLock.getAndSet(true)){
            requesting = false;
            transferring = false;
            if(audioTrack == null){
                initAudioTrack();
            }
            ttsBeginTime = System.currentTimeMillis();
            ttsContent = token;
            //异步 命中缓存
            if (OrangeConfigUtil.getConfig("urlRouter", "use_tts_cache", "false").equals("true")) {
                try {
                    final File file = TtsCache.getInstance().getCacheFile(token);
                    // Cache hit: the whole file is read and written in one blocking call, then the
                    // track is stopped and the next queued token is started. On a read or play
                    // error the file is deleted, so this token is synthesized next time. The lock
                    // is then freed and the next queued token is started.
                    if (file != null && file.exists()) {
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_DIRECT_PLAY", getTextBizID(token), " NODE_TTS_HIT_CACHE", "NODE_EVENT_SUCCESS_CODE", null);
                        // The blocking read and write run on a background queue, so play() returns
                        // and its monitor is freed while the audio plays.
                        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(() -> {
                            try {
                                if (audioTrack != null) {
                                    FileInputStream in = new FileInputStream(file);
                                    byte[] bytes;
                                    try {
                                        bytes = IOUtils.toByteArray(in);
                                    } finally {
                                        in.close();
                                    }
                                    audioTrack.play();
                                    audioTrack.write(bytes, 0, bytes.length);
                                    audioTrack.stop();
                                }
                                releaseLockAndPlayNext();
                            } catch (Exception e) {
                                e.printStackTrace();
                                //error data delete
                                file.delete();
                                releaseLockAndPlayNext();
                            }

                        });

                    } else {
                        XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_DIRECT_PLAY", getTextBizID(token), " NODE_TTS_HIT_CACHE", "FAILED", null);
                        // Cache miss: authorizes again before each request. A false return from
                        // PostTtsRequest logs status 570 and releases the lock. Otherwise the lock
                        // is released from a listener callback.
                        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(() -> {
                            XoneBLM.i("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_REQUEST_TRANSFER_AUDIO_DATA");
                            requesting = true;
                            if (mNlsRequest == null || mNlsClient == null) {
                                releaseLockAndPlayNext();
                                return;
                            }
                            mNlsRequest.authorize(AppUtils.getTTSKey(), AppUtils.getSc());
                            boolean isstatus = mNlsClient.PostTtsRequest(token);
                            if (!isstatus) {
                                Map<String, Object> exceptionInfo = new HashMap<String, Object>();
                                exceptionInfo.put("status", 570);
                                XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_REQUEST_TRANSFER_AUDIO_DATA", getTextBizID(ttsContent), null, "FAILED", exceptionInfo);
                                releaseLockAndPlayNext();
                            }
                        });
                    }
                } catch (Exception e) {
                    // If the cache lookup or the dispatch throws, the lock is cleared directly
                    // without starting a waiting token, so msgQueue waits until the next play() or
                    // release.
                    e.printStackTrace();
                    mLock.set(false);
                }


            } else {
                // Without the cache switch the request is posted without a lookup and without
                // setting requesting, but the listener still writes the streamed audio to TtsCache
                // under ttsContent.
                DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Runnable() {
                    @Override
                    public void run() {
                        if (mNlsRequest == null || mNlsClient == null) {
                            releaseLockAndPlayNext();
                            return;
                        }
                        mNlsRequest.authorize(AppUtils.getTTSKey(), AppUtils.getSc());
                        boolean isstatus = mNlsClient.PostTtsRequest(token);
                        if (!isstatus) {
                            releaseLockAndPlayNext();
                        }
                    }
                });
            }

        } else {
            Map<String,Object> exceptionInfo = new HashMap<String,Object>();
            // The recorded size is the queue length before this token is added.
            exceptionInfo.put("queueSize",msgQueue.size());
            XoneBLM.o("CHAIN_TTS_PLAYER_TEXT", "NODE_TTS_DIRECT_PLAY", getTextBizID(token), null, "FAILED", exceptionInfo);
            msgQueue.add(token);
        }
    }

    // 不走缓存
    public void play92(final String token){


        // Runs two seconds later on the background queue; it neither takes mLock nor sets
        // ttsContent, so the listener callbacks it causes use the token play() set last, and any
        // exception is discarded.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Callable<String>() {
            @Override
            public String call() {
                try{

                    mNlsRequest.authorize(AppUtils.getTTSKey(), AppUtils.getSc());
                    boolean isstatus =  mNlsClient.PostTtsRequest(token);

                }catch (Exception e){

                }
                return null;

            }
        }, 2L, TimeUnit.SECONDS);

    }

    public void stopPlay() {

        // Only the track is stopped; mLock and msgQueue are left as they are, so a token counts as
        // finished only through the listener or play() paths.
        if (audioTrack != null) {
            audioTrack.stop();
        }
    }
}
