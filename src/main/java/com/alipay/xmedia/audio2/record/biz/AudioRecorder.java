/*
 * Drives one recording on top of the shared capture service. startRecord configures the service
 * and starts it, and the service then reports status changes and PCM frames back to this listener.
 * Those events create, feed, finish and release an encoder: status 2 opens the encoder and
 * allocates the reusable output buffer, each frame is encoded into that buffer, status 7 sends the
 * final frame notice and ends encoding, and status 8 releases the encoder. The encoder answers
 * through onEncodeFinished or onEncodeError, which lead either to the success report or to the
 * common onError teardown.
 */
package com.alipay.xmedia.audio2.record.biz;

import com.alipay.xmedia.audio2.record.api.APMAudioEncoder;
import com.alipay.xmedia.audio2.record.api.APMAudioRecordConfig;
import com.alipay.xmedia.audio2.record.api.APMAudioRecordListener;
import com.alipay.xmedia.audio2.record.api.APMEncoderListener;
import com.alipay.xmedia.audio2.record.api.EncoderParam;
import com.alipay.xmedia.audio2.record.biz.collector.EncodedDataCollector;
import com.alipay.xmedia.audio2.record.biz.debug.DebugDataFrame;
import com.alipay.xmedia.audio2.record.biz.selector.EncoderSelector;
import com.alipay.xmedia.capture.api.APMAudioCaptureListener;
import com.alipay.xmedia.capture.api.APMAudioCaptureService;
import com.alipay.xmedia.capture.api.APMAudioConst;
import com.alipay.xmedia.capture.biz.audio.AudioCaptureService;
import com.alipay.xmedia.capture.biz.audio.FocusHandler;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.Arrays;

public class AudioRecorder extends APMAudioCaptureListener implements APMEncoderListener {
    private static final Logger mLogger = Utils.getLog(AudioRecorder.class.getSimpleName());

    // audio listener
    private APMAudioRecordListener mListener;
    // 设置的录制配置
    private APMAudioRecordConfig mRecordConfig;
    // capture service
    private APMAudioCaptureService mService;
    /**
     * Service durations are divided by one million with integer division before they reach the
     * listener or the report, so 3,500,000 becomes 3.
     */
    private static final long UNIT = 1000 * 1000;
    // audio aac or opus encoder
    private volatile APMAudioEncoder mEncoder;
    // 这里要考虑，是回调buffer还是直接写文件

    private byte[] mEncodedData;
    /**
     * Rebuilt from the config on each accepted startRecord, and only fed when both
     * recvPCMByFrameSize and recvFrameCallback are set.
     */
    private EncodedDataCollector mCollector;
    /**
     * Holds the parameters of the latest frame. Status 7 reuses it for the final notice and for
     * endEncode, so it is still null there if no frame was ever encoded.
     */
    private EncoderParam mEncoderParam;
    /**
     * onAudioCaptureStatus shifts the current value into mLastStatus, and onError reports
     * mLastStatus, the status before the latest one.
     */
    private int mCurStatus = 1;
    private int mLastStatus;

    public AudioRecorder() {
        // Every recorder uses the same singleton service, and isRecording asks that service.
        mService = AudioCaptureService.INS;
    }

    public void setAudioRecordListener(APMAudioRecordListener listener) {
        this.mListener = listener;
    }

    public void startRecord(APMAudioRecordConfig config, APMAudioRecordListener listener) {
        mLogger.d("startRecord ~ " + config);
        // A null config returns silently, with no error callback.
        if (config == null) {
            return;
        }
        try {
            // 检查配置是否合法，如有必要支持自定义的checkRule
            if (config != null && config.checkRule != null) {
                // A checkRule may throw to reject the config; the throwable is caught below and
                // reported as error -3 with its message.
                config.checkRule.checkConfig(config);
            }
            // The listener is replaced only when nothing is capturing; otherwise the previous
            // listener receives the -4 error.
            if (!isRecording()) {
                mListener = listener;
                // Clears the listener registration, capture and encoder left from an earlier
                // session before this recorder registers again.
                innerCancelRecord();
                mService.needGrabAudioFocus(config.needGrapFocus);
                mService.setAudioCaptureListener(this);
                mRecordConfig = config;
                // Runs before the collector is built, so the collector is created from the config
                // as this call leaves it.
                PathManager.autoModifyPath(mRecordConfig);
                mCollector = new EncodedDataCollector(mRecordConfig);
                DebugDataFrame.reset();
                // 开始采集
                mService.start(config.createAudioCaptureConfig());
            } else {
                // audio record is using
                onError(-4, -1, " audio record is using");
            }
        } catch (Throwable t) {
            // other error
            onError(-3, -1, t.getMessage());
        }
    }

    /**
     * 提供自定义选择编码器的接口
     *
     * @param format
     * @return
     */
    private APMAudioEncoder selectEncoder(String format) {
        return EncoderSelector.INS.selectEncoder(format);
    }

    /**
     * Called by the capture service for each PCM frame. Frames that arrive before status 2 has
     * opened an encoder, or after it was released, are dropped, with no PCM or progress callback.
     */
    public void onAudioFrameAvailable(short[] shortData, int readSize) {
        mLogger.p("onAudioFrameAvailable>" + readSize + ",mEncoder=null?" + (mEncoder == null));
        if (mEncoder == null) {
            return;
        }
        if (mListener != null) {
            mListener.onPCMData(shortData);
        }
        // 通知进度回调
        notifyProgress();
        // 对Buffer 置为0
        Arrays.fill(mEncodedData, (byte) 0);
        // A new EncoderParam is made for each frame, but byteDest always points at the same
        // mEncodedData buffer, zeroed just above, so its contents are overwritten by the next
        // frame.
        mEncoderParam = new EncoderParam();
        mEncoderParam.shortSrc = shortData;
        mEncoderParam.srcLength = readSize;
        mEncoderParam.byteDest = mEncodedData;
        mEncoderParam.totalPauseDuration = mService.getCapturePauseDuration();
        // Microseconds taken from the monotonic System.nanoTime clock, not wall-clock time.
        mEncoderParam.srcCreateTime = System.nanoTime() / 1000; // 给个帧生成时间
        mEncoder.startEncode(mEncoderParam);
        // isFinished is false here, so without recvPCMByFrameSize this call sends nothing to the
        // listener.
        notifyFrameData(mEncoderParam, false);
    }

    private void notifyFrameData(EncoderParam encoderParam, boolean isFinished) {
        // With recvPCMByFrameSize set, the collector (frame-size) path is used. Otherwise only the
        // final call goes out, through onFrameRecorded.
        if (!mRecordConfig.recvPCMByFrameSize) {
            if (mListener != null && isFinished) {
                mListener.onFrameRecorded(encoderParam != null ? encoderParam.byteDest : null, isFinished);
            }
        } else {
            notifyFrameDataByFrameSize(encoderParam, isFinished);
        }
    }


    /**
     * Encoded bytes are passed on only when the encoder set a positive destLength. The final call
     * instead makes the collector flush through notifyEnd.
     */
    private void notifyFrameDataByFrameSize(EncoderParam encoderParam, boolean isFinished) {
        if (mListener != null && mRecordConfig.recvFrameCallback) {
            if (!isFinished && mCollector != null && encoderParam.byteDest != null &&
                    encoderParam.destLength > 0) {
                // 内存中一段buffer存满了后再回调；不满不回调;
                mCollector.addEncodeData(encoderParam.byteDest,
                        encoderParam.destLength, mListener);
            } else if (isFinished && mCollector != null) {
                mCollector.notifyEnd(mListener);
            }
        }
    }

    private void notifyProgress() {
        if (mListener != null) {
            mListener.onRecordProgress(mService.currentDuration() / UNIT);
        }
    }

    /**
     * 上报错误码，及之前所处的状态
     *
     * @param what      错误码
     * @param msg       错误Message
     * @param extraCode 内部错误码
     */
    public void onError(int what, int extraCode, String msg) {
        mLogger.d("onError code=" + what + ",what=" + extraCode + ",msg=" + msg);
        // Detaches before stopping the service, so later service events are no longer routed into
        // this recorder.
        mService.setAudioCaptureListener(null);

        // The report carries mLastStatus, the status before the most recent one.
        AudioRecordReport.reportAudioRecord(mRecordConfig, what, mLastStatus,
                mService.getCaptureDuration() / UNIT,
                null, msg);
        mService.stop();
        releaseEncoder();
        // 内部先release 焦点
        FocusHandler.INS.controlAudioFocus(false);
        // The listener gets only the what code and the message; extraCode is only logged.
        if (mListener != null) {
            mListener.onRecordError(what, msg);
        }
    }

    /**
     * Close failures are logged and swallowed, and mEncoder is set to null only when close returns
     * normally.
     */
    private void releaseEncoder() {
        try {
            if (mEncoder != null) {
                mEncoder.close();
                mEncoder = null;
            }
        } catch (Throwable e) {
            mLogger.e(e, "release");
        }
    }

    public void onAudioCaptureStatus(int status) {
        mLogger.d("onAudioCaptureStatus>" + APMAudioConst.toStatus(status));
        mLastStatus = mCurStatus;
        mCurStatus = status;
        // 编码器相关的处理
        switch (mCurStatus) {
            case 2:
                // 1. 创建编码器
                try
                {
                    // The encoder is picked by the config's encoderFormat string through
                    // EncoderSelector.
                    mEncoder = selectEncoder(mRecordConfig.encoderFormat);
                    // 2. 预初始化编码器
                    int result = mEncoder.open(mRecordConfig);
                    // A non-zero open result is turned into an exception, so it takes the same -5
                    // error path as thrown failures.
                    if (result != 0) {
                        throw new Exception(" open audio encoder error,errCode = " + result);
                    }
                    // 3. 设置编码器数据回调
                    mEncoder.setAudioEncoderListener(this);
                    // 4. 创建编码数据运转时需要的内存
                    mEncodedData = mEncoder.makeEncodedBuffer(mRecordConfig);
                }
                catch (Exception ex)
                {
                    // 编码器open调用异常
                    onError(-5, -1, " erMsg>" + ex.getMessage());
                    // Returning skips handleCallback, so onRecordStart is not sent after a failed
                    // open.
                    return;
                }
                break;
            case 7:
                // 结束编码
                if (mEncoder != null) {
                    // 编码frame 通知，这个地方再次通知
                    notifyFrameData(mEncoderParam, true);
                    mEncoder.endEncode(mEncoderParam);
                }
                break;
            case 8:
                releaseEncoder();
                break;
            default:
                break;
        }
        // 业务回调处理
        handleCallback(mCurStatus);
    }

    /**
     * 回调给外部最上层的业务
     *
     * @param status
     */
    private void handleCallback(int status) {
        // Without a listener, no status callback is sent, although the encoder handling above has
        // already run.
        if (mListener == null) {
            mLogger.d("handleCallback listener = null");
            return;
        }
        switch (status) {
            case 2:
                mListener.onRecordStart();
                break;
            case 3:
                mListener.onRecordStop();
                break;
            case 4:
                mListener.onRecordPause();
                break;
            case 5:
                mListener.onRecordResume();
                break;
            case 9:
                mListener.onRecordCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Only asks the service to stop; the encoder is finished later, when the matching status
     * callbacks arrive.
     */
    public void stopRecord() {
        mLogger.d("stopRecord ~ ");
        mService.stop();
    }

    public void pauseRecord() {
        mLogger.d("pauseRecord ~ ");
        mService.pause();
    }

    public void resumeRecord() {
        mLogger.d("resumeRecord ~ ");
        mService.resume();
    }

    public void cancelRecord() {
        mLogger.d("cancelRecord ~ ");
        // The listener is detached here, so the service's own stop events are not received.
        innerCancelRecord();
        // Status 9 is injected directly, so the listener still gets onRecordCancel and the status
        // history still shifts.
        onAudioCaptureStatus(9);
    }

    private void innerCancelRecord() {
        mLogger.d("innercancelRecord ~ ");
        mService.setAudioCaptureListener(null);
        mService.stop();
        releaseEncoder();
    }

    public boolean isRecording() {
        return mService.isCapturing();
    }

    @Override
    // 内部编码器错误
    public void onEncodeError(int errCode, String errMsg) {
        mLogger.d("encoder error code = " + errCode + ",msg=" + errMsg + ",config:" + mRecordConfig);
        // The encoder's code is passed on as the what code, next to the recorder's own negative
        // codes.
        onError(errCode, -1, errMsg);
    }

    @Override
    // 正常编码结束
    public void onEncodeFinished(String filePath) {
        // Without a listener nothing happens here, and no report is sent either.
        if (mListener != null) {
            long duration = mService.getCaptureDuration() / UNIT;
            mLogger.d(" onFinished- >duration:" + duration + ",path:" + filePath + ",config:" + mRecordConfig);
            // A duration equal to the minimum counts as too short: with recordMinDuration 1, a
            // duration of 1 fails with -7 and a duration of 2 succeeds.
            if (duration <= mRecordConfig.recordMinDuration) {
                // audio record duration is too short
                onError(-7, -1, "audio record duration is too short");
            } else {
                // The success report uses status 7 and code 0.
                AudioRecordReport.reportAudioRecord(mRecordConfig, 0, 7,
                        duration, filePath, "success");
                mListener.onRecordFinished(filePath, duration);
            }
        }
    }

    // 振幅变化回调给业务
    public void onAudioAmplitudeChange(double amplitude) {
        if (mListener != null) {
            mListener.onAudioAmplitudeChange(amplitude);
        }
    }

}
