/*
 * Turns text into speech through a remote synthesis client and plays the returned audio as 16-bit
 * PCM on an AudioTrack. The constructor builds the track and one shared request/client pair.
 * readText authorizes that request with credentials from a secure data store, applies format,
 * volume, rate and pitch, posts the text and starts playback. Audio comes back through the
 * listener, which queues each chunk onto a single-thread executor so writes happen one at a time
 * in arrival order: the begin event plays and writes, transfer events write, and the end event
 * stops. release() frees the track, and the next readText recreates it.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 语音合成（文字转语音）管理类
 */
public class TTSManager {

    private static final String TAG = "TTSManager";
    private NlsRequest mNlsRequest;
    private NlsClient mNlsClient;
    private AudioTrack mAudioTrack;
    /**
     * One worker thread runs the queued playback tasks strictly in submission order, so a chunk is
     * never written before one that arrived ahead of it.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Minimum buffer for 8000 Hz, stereo, 16-bit PCM. It becomes the track's buffer size in
     * initAudioTrack, so rate, channel and encoding there must keep these same values.
     */
    private int mMinBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Each callback delivers a status code and a block of audio bytes; both are final so the
     * Runnable below can capture them.
     */
    private NlsListener mNlsListener = new NlsListener() {

        @Override
        public void onTtsResult(final int status, final byte[] ttsResult) {
            try {
                System.out.println("-----onTtsResult-----" + mAudioTrack + "：" + (mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED));
                // Chunks are handled only while a usable track exists, for example not after
                // release() has cleared it.
                if (mAudioTrack != null
                        && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    if (mAudioTrack != null) {

                        // Writes are moved off the callback thread because a stream-mode
                        // AudioTrack.write blocks until its bytes fit into the track buffer.
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    switch (status) {

                                                /*
                                                 * Tts开始事件
                                                 */
                                        case 6:
                                            // The begin event both starts playback and writes its
                                            // own bytes, so the first chunk is not dropped.
                                            System.out.println("------TTS_BEGIN----");
                                            if (mAudioTrack != null) {
                                                mAudioTrack.play();
                                                mAudioTrack.write(ttsResult, 0, ttsResult.length);
                                            }
                                            break;

                                                /*
                                                 * Tts结束事件
                                                 */
                                        case 8:
                                            System.out.println("------TTS_OVER----");
                                            // In stream mode stop() lets already written data
                                            // finish playing before halting; the call is skipped
                                            // when the track is already stopped.
                                            if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                                mAudioTrack.stop();
                                            }
                                            break;

                                                /*
                                                 * Tts数据传输事件
                                                 */
                                        case 7:
                                            System.out.println("------TTS_TRANSFERRING----");
                                            // Once the end event has stopped the track, further
                                            // transfer chunks are discarded until the next begin
                                            // event calls play again.
                                            if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                                mAudioTrack.write(ttsResult, 0, ttsResult.length);
                                            }
                                            break;

                                            /*
                                             * Tts错误事件
                                             */
                                        case 530:
                                            // Connection errors are only logged; the track is left
                                            // as it was.
                                            System.out.println("------CONNECT_ERROR----");
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    System.out.println("------CONNECT_ERROR----" + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                System.out.println("------CONNECT_ERROR1----" + e.toString());
                e.printStackTrace();
            }
        }

    };

    /**
     * readText uses mNlsRequest and mNlsClient without null checks, so both must be built here
     * before any call.
     */
    public TTSManager(Context context) {
        initAudioTrack();
        initNls(context);
    }

    private void initAudioTrack() {
        // An existing track is reused; a new one is built only after release() has nulled the
        // field, which readText relies on.
        if (mAudioTrack == null) {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    mMinBufSize, AudioTrack.MODE_STREAM);
        }
    }

    private void initNls(Context context) {
        String app_user_id = "example_user";

        String app_key = "YOUR_APP_KEY";

        // The user id goes into the protocol object and the app key onto the request. initTts
        // prepares the request for synthesis, and this single request is then reconfigured by
        // every readText call.
        NlsRequestProto mNlsRequestProto = new NlsRequestProto(context);
        mNlsRequestProto.setApp_user_id(app_user_id);

        mNlsRequest = new NlsRequest(mNlsRequestProto);
        mNlsRequest.setApp_key(app_key);
        mNlsRequest.initTts();

        // The listener is bound once here, so every later PostTtsRequest reports back through
        // mNlsListener.
        mNlsClient = NlsClient.newInstance(context, mNlsListener, null, mNlsRequest);
    }

    public synchronized void readText(String text) {
    }

    /**
     * 是否是合法的格式
     *
     * @param encodeType 音频格式：pcm、wav 或 alaw，只有 pcm 合法（音轨只能播放 16 位 PCM）
     */
    private boolean isValidType(String encodeType) {
        // The check is case-sensitive and null-safe: "PCM" or null both return false.
        if ("pcm".equals(encodeType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 朗读
     *
     * @param text        文本
     * @param encodeType  待合成音频格式，不合法时使用 pcm
     * @param volume      合成音频的音量
     * @param speechRate  合成音频的语速
     * @param pitchRate   合成音频的音调
     * @param application 用于读取认证信息的上下文
     */
    public synchronized void readText(final String text, final String encodeType, final int volume, final int speechRate, final int pitchRate, Context application) {

        // Null or empty text returns before the track, credentials or request are touched.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String realType = encodeType;
        // Anything other than exactly "pcm", including null, "wav" or "alaw", falls back to pcm,
        // the only format the 16-bit PCM track can play.
        if (!isValidType(encodeType)) {
            realType = "pcm";
        }
        // Recreates the track if release() was called since the last request.
        initAudioTrack();
        // 设置认证相关信息
        final String voiceId = SecurityGuardManager.getInstance(application).getStaticDataStoreComp()
                .getExtraData("voiceId");
        final String voiceKey = SecurityGuardManager.getInstance(application).getStaticDataStoreComp()
                .getExtraData("voiceKey");
        // Credentials are read from the store on each call and applied to the shared request
        // before it is posted.
        mNlsRequest.authorize(voiceId, voiceKey);

        // These setters change the shared request, so values persist until a later call overrides
        // them. Because the method is synchronized, two callers cannot mix their settings on the
        // one request.
        mNlsRequest.setTtsEncodeType(realType);


        mNlsRequest.setTtsVolume(volume);


        mNlsRequest.setTtsSpeechRate(speechRate);


        mNlsRequest.setTtsPitchRate(pitchRate);
        // Posting returns before any audio exists; the audio arrives later through mNlsListener on
        // the executor.
        mNlsClient.PostTtsRequest(text);
        System.out.println("------mNlsClient----");
        if (mAudioTrack != null) {
            System.out.println("------mAudioTrack----");
            // Starts the track now; the begin event calls play() again before writing its first
            // chunk.
            mAudioTrack.play();
        }
    }

    public synchronized void release() {
        // Releasing and nulling the track lets the next readText build a fresh one through
        // initAudioTrack.
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
