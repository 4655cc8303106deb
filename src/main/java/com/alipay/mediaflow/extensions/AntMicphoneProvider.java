/*
 * Captures microphone PCM with AudioRecord and passes each full buffer to the MFDataListener given
 * to openAsync. openAsync picks one of three recorder setups from the rtcMode bundle value and
 * starts recording, falling back once to the default stereo setup. It then runs readDataAndSend on
 * an urgent executor from the framework's TaskScheduleService. The volatile status field links the
 * threads: the reader loops while it is STATUS_START, and close ends the loop by setting
 * STATUS_STOP, then releases the recorder. setMute makes the reader send zero-filled buffers in
 * place of captured samples.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.protocols.MFDefaultDataProvider;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Arrays;

public class AntMicphoneProvider extends MFDefaultDataProvider {
    private static final String TAG = "AntMicphoneProvider";

    private static final int AUDIO_INPUT_SRC = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_INPUT_SRC_FOR_RTC = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_SAMPLE_RATE_FOR_RTC = 16000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    private static final int AUDIO_CHANNEL_FOR_RTC = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING_FMT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AUDIO_ENCODING_FMT_FOR_RTC = AudioFormat.ENCODING_PCM_16BIT;

    private Context mContext;
    private AudioRecord audioRecord;
    private volatile Status status = Status.STATUS_NO_READY;
    private MFDataProvider.MFDataListener dataListener;

    private int channels;
    private int sampleRate;
    private int sampleFmt;

    private int bufferSizeInBytes = 0;
    /**
     * 1 and 2 select 16000 Hz mono; any other value selects the default 44100 Hz stereo setup.
     */
    private int isRtcMode = 0;
    /**
     * Checked on every buffer the reader sends, so a change applies from the next buffer.
     */
    private boolean isMute = false;

    public AntMicphoneProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public int openAsync(Bundle data, MFDataProvider.MFDataListener listener) {
        LogCameraProxy.a(TAG, "openAsync, data=" + data);
        dataListener = listener;

        if (data != null) {
            // The current mode is the default, so a bundle without rtcMode keeps the previous
            // mode.
            isRtcMode = data.getInt("rtcMode", isRtcMode);
        }

        switch (isRtcMode) {
            case 1:
                //创建AudioRecorder对象
                bufferSizeInBytes = 320;
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC_FOR_RTC, AUDIO_SAMPLE_RATE_FOR_RTC,
                        AUDIO_CHANNEL_FOR_RTC, AUDIO_ENCODING_FMT_FOR_RTC,
                        bufferSizeInBytes);
                status = Status.STATUS_READY;
                channels = 1;
                sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                sampleFmt = 0;
                break;
            // Same format as mode 1, but from the plain MIC source instead of VOICE_COMMUNICATION.
            case 2:
                //创建AudioRecorder对象
                bufferSizeInBytes = 320;
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE_FOR_RTC,
                        AUDIO_CHANNEL_FOR_RTC, AUDIO_ENCODING_FMT_FOR_RTC,
                        bufferSizeInBytes);
                status = Status.STATUS_READY;
                channels = 1;
                sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                sampleFmt = 0;
                break;
            // Any rtcMode other than 1 or 2 lands here, with the platform minimum buffer size for
            // 44100 Hz stereo 16-bit.
            default:
                //创建AudioRecorder对象
                bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                        AUDIO_CHANNEL, AUDIO_ENCODING_FMT
                );
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                        AUDIO_ENCODING_FMT, bufferSizeInBytes);
                status = Status.STATUS_READY;
                channels = 2;
                sampleRate = AUDIO_SAMPLE_RATE;
                sampleFmt = 0;
                break;
        }

        LogCameraProxy.a(TAG, "openAsync, mIsRtcMode=" + isRtcMode + ", mIsMute=" + isMute);
        LogCameraProxy.a(TAG, "openAsync, mIsRtcMode=" + isRtcMode + ", bufferSizeInBytes=" + bufferSizeInBytes);
        // Only an exception from startRecording triggers the fallback. The fallback repeats the
        // default branch, so in mode 1 or 2 the reported channels and rate become 2 and 44100.
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            // fall back to the default stereo configuration when recording fails to start
            audioRecord.release();
            bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                    AUDIO_CHANNEL, AUDIO_ENCODING_FMT
            );
            audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                    AUDIO_ENCODING_FMT, bufferSizeInBytes);
            status = Status.STATUS_READY;
            channels = 2;
            sampleRate = AUDIO_SAMPLE_RATE;
            sampleFmt = 0;
            // A second failure is only logged; status stays STATUS_READY, so the reader is still
            // started.
            try {
                audioRecord.startRecording();
            } catch (Exception ex) {
                LogCameraProxy.a(TAG, ex);
            }
            LogCameraProxy.a(TAG, e);
        }


        // The reader runs on an executor thread instead of the caller's, so openAsync returns 0
        // without waiting for audio.
        TaskScheduleService taskService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                readDataAndSend();
            }
        });
        return 0;
    }

    @Override
    public synchronized int close() {
        Log.d(TAG, "close called");
        // Before openAsync there is nothing to stop. Setting STATUS_STOP is
        // what ends the reader loop, and release then resets the status to STATUS_NO_READY.
        if (status == Status.STATUS_NO_READY) {
            return super.close();
        }
        audioRecord.stop();
        status = Status.STATUS_STOP;
        // release sets audioRecord to null, which is why readDataAndSend reads through its own
        // copy, recorder, taken under the lock.
        release();
        return super.close();
    }

    public void setMute(boolean isMute) {
        Log.d(TAG, "setMute, isMute=" + isMute);
        this.isMute = isMute;
    }

    private void readDataAndSend() {
        // The buffer size is read once, so it matches the configuration in effect when the reader
        // starts.
        byte[] recordData = new byte[bufferSizeInBytes];
        AudioRecord recorder;
        // The reader starts only from STATUS_READY, so a close that ran first leaves nothing to read.
        synchronized (this) {
            if (status != Status.STATUS_READY) {
                return;
            }
            recorder = audioRecord;
            status = Status.STATUS_START;
        }
        // status is volatile, so a STATUS_STOP written by close is seen at the next loop check.
        while (status == Status.STATUS_START) {
            int records = recorder.read(recordData, 0, bufferSizeInBytes);
            // Failed and short reads are skipped, not sent, so listeners receive exactly
            // bufferSizeInBytes bytes each time, for example 320 in modes 1 and 2.
            if (AudioRecord.ERROR_INVALID_OPERATION == records) {
                continue;
            }
            if (records !=bufferSizeInBytes) {
                continue;
            }
            try {
                if (dataListener != null) {
                    if (isMute) {
                        // Muting overwrites the captured bytes in place, so the listener gets
                        // silence of the same length and format.
                        Arrays.fill(recordData, (byte)0);
                    }
                    // The same array is reused for every read, so a listener that keeps a
                    // reference sees it overwritten by the next buffer.
                    dataListener.onRecv(recordData, this.channels, this.sampleRate, this.sampleFmt, null);
                }
            } catch (Exception e) {
                // Listener exceptions are logged and the loop keeps reading.
                Log.e("AudioRecorder", String.valueOf(e.getMessage()));
            }
        }
    }

    private void release() {
        Log.d("AudioRecorder", "===release===");
        if (audioRecord != null) {
            audioRecord.release();//释放资源
            audioRecord = null;
        }
        // Resetting to STATUS_NO_READY makes a second close return early, and makes a reader that
        // has not started yet exit at once.
        status = Status.STATUS_NO_READY;
    }

    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }
}
