/*
 * Process-wide singleton that runs periodic quality sampling on its own HandlerThread and tells an
 * IQualityReport callback when each sample is due. setQualityConfig must run first: it parses the
 * schedule and derives how many samples make up one report. startReportTask records the start time
 * and posts the first delayed message. Each handled message picks the phase from elapsed seconds,
 * re-posts itself and calls onQualitySample(interval, count). stopReportTask removes pending
 * messages and quits the looper, so a later start builds a new thread.
 */
package com.alipay.mobile.artvccore.biz.statistic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.taobao.verify.Verifier;

public class QualityReportMgr {

    private static final String TAG = "QualityReportMgr";

    private static final int MSG_SAMPLE = 1;

    private static QualityReportMgr instance = null;

    private IQualityReport mCallBack;

    /**
     * Wall-clock start time in milliseconds. handleSample derives elapsed seconds from it to pick
     * the phase.
     */
    private long mStartTime = 0;

    /**
     * handleSample ignores a message unless it runs on the handler stored here, so work queued
     * before a stop and restart cannot keep a second schedule alive.
     */
    private ReportHandler mHandler = null;
    private HandlerThread mStatsThread;

    private QualityReportConfig mConfig;

    private long startTs = 0;

    /**
     * Samples per report for each phase. The defaults equal 15/5 and 15/15, and each count keeps
     * its last value when a new config has a zero interval.
     */
    private int sample1Count = 3;
    private int sample2Count = 1;

    private QualityReportMgr() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static QualityReportMgr get() {
        if (instance == null) {
            synchronized (QualityReportMgr.class) {
                if (instance == null) {
                    instance = new QualityReportMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the qualityReport value from the JSON; fastjson returns a nested object as JSON text.
     * An empty input or a missing key sets mConfig to null, which makes startReportTask do
     * nothing. Parse errors are only logged.
     */
    public void setQualityConfig(String qualityConfig) {
        try {
           Log.D(TAG, "setQualityConfig config=" + qualityConfig);
           if (TextUtils.isEmpty(qualityConfig)) {
               mConfig = null;
           } else {
               JSONObject jsonObject = JSONObject.parseObject(qualityConfig);
               String qualityReportS = jsonObject.getString("qualityReport");
               if (!TextUtils.isEmpty(qualityReportS)) {
                   mConfig = JSON.parseObject(qualityReportS, QualityReportConfig.class);
                   if (mConfig.rpcInterval1 != 0 && mConfig.sampleInterval1 != 0) {
                       // Integer division: rpcInterval1 20 with sampleInterval1 6 gives 3 samples
                       // per report.
                       sample1Count = mConfig.rpcInterval1 / mConfig.sampleInterval1;
                   }

                   if (mConfig.rpcInterval2 != 0 && mConfig.sampleInterval2 != 0) {
                       sample2Count = mConfig.rpcInterval2 / mConfig.sampleInterval2;
                   }

               } else {
                   mConfig = null;
               }
           }

        } catch (Exception exp) {
            Log.E(TAG, exp, "setQualityConfig exp");
        }
    }

    public void startReportTask() {
        if (mConfig == null) {
            return;
        }

        // Only rpcInterval1 gates the start; rpcInterval2 is not checked.
        if (mConfig.rpcInterval1 <= 0) {
            // 不上报
            return;
        }

        mStartTime = System.currentTimeMillis();
        sendSampleMessage(mConfig.sampleInterval1);
        Log.D(TAG, "startReportTask config=" + mConfig);
    }

    /**
     * Synchronized on the manager, so it cannot interleave with handleSample. Zeroing mStartTime
     * and mHandler leaves the next start to create fresh state.
     */
    public synchronized void stopReportTask() {
        mStartTime = 0;
        removeSampleMessage();
        handlerQuit();
        resetStartTs();
        Log.D(TAG, "stopReportTask config=" + mConfig);
    }

    private void handlerQuit() {
        if (mHandler != null) {
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    public void setQualityReportCallback(IQualityReport callback) {
        this.mCallBack = callback;
    }


    private void sendSampleMessage(long timeInterval) {
        if (startTs == 0) {
            startTs = System.currentTimeMillis() / 1000;
        }
        // Intervals are in seconds. The first call creates the handler thread lazily.
        getHandler().sendEmptyMessageDelayed(MSG_SAMPLE, timeInterval * 1000);
    }

    private void removeSampleMessage() {
        getHandler().removeMessages(MSG_SAMPLE);
    }

    public synchronized ReportHandler getHandler() {
        if(mHandler == null) {
            mStatsThread = new HandlerThread("artvc_report");
            mStatsThread.start();
            mHandler = new ReportHandler(mStatsThread.getLooper());
        }
        return mHandler;
    }

    public void resetStartTs() {
        startTs = 0;
    }

    public class ReportHandler extends Handler {

        private long timeInterval = 0;

        ReportHandler(Looper looper) {
            super(looper);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAMPLE: {
                    handleSample();
                    break;
                }
            }
        }

        private void handleSample() {
            synchronized (QualityReportMgr.this) {
                if (mConfig == null || mHandler != this) {
                    return;
                }

                Log.D(TAG, "handleSample start!!! timeInterval=" + timeInterval);

                // Whole seconds since start. The log line above still shows the value from the
                // previous sample.
                timeInterval = (System.currentTimeMillis() - mStartTime) / 1000;
                if (timeInterval < mConfig.step2Ts) {
                    // The next message is posted before the callback runs, so if the callback
                    // throws, the next sample is already queued.
                    sendSampleMessage(mConfig.sampleInterval1);
                    notifyQualitySample(mConfig.sampleInterval1, sample1Count);
                } else if (timeInterval < mConfig.reportEndTs){
                    sendSampleMessage(mConfig.sampleInterval2);
                    notifyQualitySample(mConfig.sampleInterval2, sample2Count);
                } else {
                    // Past reportEndTs nothing is re-posted, so sampling ends, but the thread
                    // keeps running until stopReportTask.
                    removeSampleMessage();
                }
            }
        }

        private void notifyQualitySample(long sampleTime, int reportCount) {
            if (mCallBack != null) {
                mCallBack.onQualitySample(sampleTime, reportCount);
            }
        }
    }
}
