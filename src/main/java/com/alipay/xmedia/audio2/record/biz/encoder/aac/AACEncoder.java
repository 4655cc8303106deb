/*
 * AAC encoder registered under the "AAC" format. open loads the native engine libraries, builds
 * AAC parameters from the record config and initialises an AACPts wrapper. startEncode pushes PCM
 * frames to that wrapper, endEncode reports the configured record path as finished, and close
 * destroys the native encoder. Errors during encoding or closing reach a caller only after
 * setAudioEncoderListener has been called.
 */
package com.alipay.xmedia.audio2.record.biz.encoder.aac;

import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;
import com.alipay.xmedia.audio2.record.api.APMAudioEncoder;
import com.alipay.xmedia.audio2.record.api.APMAudioRecordConfig;
import com.alipay.xmedia.audio2.record.api.APMEncoderListener;
import com.alipay.xmedia.audio2.record.api.AudioEncoder;
import com.alipay.xmedia.audio2.record.api.EncoderParam;
import com.alipay.xmedia.audio2.record.biz.Utils;
import com.alipay.xmedia.common.biz.log.Logger;

@AudioEncoder(encodeFormat = "AAC")
public class AACEncoder implements APMAudioEncoder {

    private static final String TAG = "AACPtsCoder";
    private static final Logger mLogger = Utils.getLog(TAG);

    private MMNativeEngineApi audioEngine = null;
    private APMEncoderListener mListener;
    private AACPts mAACPts;
    private APMAudioRecordConfig mConfig;

    /**
     * Result of audioEncoder4AAC that startEncode treats as a full queue and retries.
     */
    public static final int ERR_QUEUE_FULL = 2;

    @Override
    public int open(APMAudioRecordConfig config) {
        // Stays -1 when loading or creating the engine throws MMNativeException; AudioRecorder
        // treats any non-zero result as an open failure.
        int audioEncoderInit = -1;
        try {
            MMNativeEngineApi.loadLibrariesOnce(null);
            audioEngine = new MMNativeEngineApi();
            mConfig = config;
            AudioRecoderParams audioParam = AudioRecoderParams.createAAC(config.recordPath);
            // 以下的参数可以配置
            audioParam.numberOfChannels = config.channelNum;
            audioParam.sampleRate = config.sampleRate;
            audioParam.encodeBitRate = config.encodeBitRate;

            mAACPts = new AACPts(audioEngine);
            // The result of AACPts initialisation is returned unchanged.
            audioEncoderInit = mAACPts.audioEncoderInit(audioParam);
        } catch (MMNativeException e) {
            mLogger.e(e, "openAudioEncoder e=" + e.toString());
        }
        return audioEncoderInit;
    }

    @Override
    public int startEncode(EncoderParam param) {
        try {
            // Seeded with ERR_QUEUE_FULL so the loop always runs at least once.
            int encodeSize = ERR_QUEUE_FULL;
            // 队列满时等待后重试
            while (audioEngine != null && mAACPts != null && encodeSize == ERR_QUEUE_FULL && param != null) {
                // The overload that also takes the pause duration is used only when a pause time
                // has built up.
                if (param.totalPauseDuration > 0) {
                    // 有暂停时长时一并传入
                    encodeSize = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength, param.totalPauseDuration,
                            param.srcCreateTime);
                } else {
                    encodeSize = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength, param.srcCreateTime);
                }
                if (encodeSize == ERR_QUEUE_FULL) {
                    try {
                        Thread.currentThread();
                        // Waits 200 ms before each retry. The loop has no retry limit, so the
                        // caller stays blocked for as long as the queue reports full.
                        Thread.sleep(200);
                    } catch (Exception e) {
                        mLogger.e(e, ">>>>sleep error ");
                    }
                }
            }
        } catch (Exception e) {
            mLogger.e(e, "encodeAudio exp codesize=" + param.srcLength);
            onError(1, " aac encoder error," + e.getMessage());
            // On an exception the listener is told with code 1 and 0 is returned.
            return 0;
        }
        // Returns the input length as consumed; byteDest and destLength are not written here.
        return param.srcLength;
    }

    private void onError(int code, String message) {
        if (mListener != null) {
            mListener.onEncodeError(code, message);
        }
    }

    @Override
    public void endEncode(EncoderParam param) {
        // Encodes nothing itself; it only reports the recordPath saved in open as finished.
        if (mListener != null) {
            mListener.onEncodeFinished(mConfig.recordPath);
        }
    }

    @Override
    public byte[] makeEncodedBuffer(APMAudioRecordConfig config) {
        // A fixed 4096 bytes, whatever the config holds.
        return new byte[4096];
    }

    @Override
    public void close() {
        if (audioEngine != null) {
            try {
                // A failure while destroying is logged and reported to the listener with code 2.
                audioEngine.audioEncoderDestory();
            } catch (Exception e) {
                mLogger.e(e, "closeAudioEncoder e=" + e.toString());
                onError(2, " aac encoder error ," + e.getMessage());
            }
        }
    }

    @Override
    public void setAudioEncoderListener(APMEncoderListener listener) {
        this.mListener = listener;
    }


}
