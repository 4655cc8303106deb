/*
 * Collects one call's statistics from public fields set by callers, a StatisticsData summary, and
 * real-time stats tables sampled into quality records. Values written to mRealTimeStats are
 * snapshotted by copyToShareStats under the object lock. onQualitySample, registered with
 * QualityReportMgr by startReportTask, copies that snapshot out and turns it into a QualityData.
 * submit runs once: it stamps the exit time, folds result, route and duration into StatisticsData,
 * and stops the report task. getCallExtraInfo then serializes part of the summary as JSON.
 */
package com.alipay.mobile.artvccore.biz.statistic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.artvccore.api.report.StatisticsData;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ARTVCCallStatics implements IQualityReport, Statistic {
    private static final String TAG = "ARTVCCallStatics";

    /**
     * A route equal to this marks a peer-to-peer connection; isP2P compares against it.
     */
    public static final String ROUTE_P2P = "local";

    /**
     * Candidate type token; only candidates containing it are parsed for a reflexive address.
     */
    private static final String CANDIDATE_REFLEX_IP_KEY = "srflx";

    /**
     * Set by the first submit, so later calls return at once.
     */
    private boolean       bSubmit               = false;

    public int            result                = 0;;
    public int            preWidth              = 0;
    public int            preHeight             = 0;
    public int            encodeWidth           = 0;
    public int            encodeHeight          = 0;
    public int            maxFps                = 15;
    public int            minFps                = 0;
    public int            maxBitrate            = 0;
    public long           startTime             = System.currentTimeMillis();                           // ms
    public long           joinTime              = 0;                                                   // ms  加入call的时间
    public long           answerTime            = 0;                                                  // ms  应答时间
    public long           iceTime               = 0;                                                 // ms
    public long           exitTime              = 0;                                                // ms
    public int            rcvWidth              = 480;
    public int            rcvHeight             = 360;
    public String         roomId                = "";
    public String         msg                   = "";
    public String         business              = "";
    public String         route                 = "";
    public String         brokerId              = "";                                          // not used
    public long           audioPacketsLost      = 0;
    public long           audioPacketsSent      = 0;
    public long           videoPacketsLost      = 0;
    public long           videoPacketsSent      = 0;
    private StatisticsData mStaticsData          = new StatisticsData();

    /**
     * Written by addRealTimeStatsValToTable; Hashtable does not accept null keys or values.
     */
    private Hashtable<String, String> mRealTimeStats = new Hashtable<String, String>();

    /**
     * Snapshot of mRealTimeStats, replaced whole under this object's lock.
     */
    private Hashtable<String, String> mShareStats    = new Hashtable<String, String>();

    /**
     * Buffer handed out by copyFromShareStats. The same instance is cleared and refilled on each
     * call, so a caller holding it sees it change.
     */
    private Hashtable<String, String> mCopyStats     = new Hashtable<String, String>();

    /**
     * Stays null until startReportTask first runs, so the task starts once.
     */
    private Boolean hasStart;

    public boolean isConnected;

    public long connectedTs;   //连接成功的时间戳

    /**
     * Quality samples gathered by onQualitySample; the list's size also sets the time of the next
     * sample.
     */
    public List<QualityData> qualityDatas = new ArrayList<QualityData>();

    public String codecImplName = ""; // 编码器名字

    public String srtpCipher;

    public String srtpSendMaster;

    public String srtpSendSalt;

    public String srtpRecvMaster;

    public String srtpRecvSalt;

    /**
     * Left null until set; getCallEndType then fills in a default from result.
     */
    public CallEndType endType;

    /**
     * 提交诊断数据
     */
    @Override
    public void submit() {
        // Guard so that submit does its work only once.
        if (bSubmit) {
            return;
        }
        bSubmit = true;
        // Stamps the exit time if nobody did, so the duration in convertToStatisticsData ends now.
        if (exitTime <= 0) {
            exitTime = System.currentTimeMillis();
        }

        String resolution = rcvWidth + "x" + rcvHeight;

        if (!TextUtils.isEmpty(route) && !ROUTE_P2P.equals(route)) {
        }

        // Must run after exitTime is set, since callDuration comes from it.
        convertToStatisticsData();

        // Stops the sampling that startReportTask started.
        QualityReportMgr.get().stopReportTask();

    }

    public StatisticsData getStatisticsData() {
        return mStaticsData;
    }

    /**
     * Creates the extras map on first use, ignores null or empty keys, overwrites an existing key,
     * and stores a null val as an empty string. The debug line is logged only the first time a key
     * is added.
     */
    public void addStatisticsDataExtras(String key, String val) {
        if (mStaticsData != null) {
            if (mStaticsData.extras == null) {
                mStaticsData.extras = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(key)) {
                try {
                    if (!mStaticsData.extras.containsKey(key)) {
                        Log.D("StatisticsData", "addExtras key=" + key + ";val=" + val);
                    }
                    mStaticsData.extras.put(key, val == null ? "" : val);
                } catch (Exception e) {
                    Log.D("StatisticsData", "addExtras exp=" + e.toString());
                }
            }
        }
    }

    /**
     * True only when route is exactly local; a null or empty route gives false.
     */
    public boolean isP2P() {
        return TextUtils.isEmpty(route) ? false : ROUTE_P2P.equals(route);
    }

    /**
     * 通话时长
     */
    public long getDuration() {
        // Returns the milliseconds from setConnected to exitTime, or 0 if the call never
        // connected. For example, connectedTs 10000 and exitTime 70500 give 60500.
        return connectedTs != 0 ? Math.abs(exitTime - connectedTs) : 0L;
    }

    private void convertToStatisticsData() {
        if (mStaticsData != null) {
            // callDuration is stored in whole seconds by integer division, so 60500 ms becomes 60.
            mStaticsData.result = result;
            mStaticsData.isP2P = isP2P();
            mStaticsData.callDuration = getDuration() / 1000;
            Log.D(TAG, "convertToStatisticsData mStaticsData=" + mStaticsData.toString());
        }
        
    }

    /**
     * Records the first non-empty reflexive address; once localIp is set, later candidates are
     * ignored. An empty or null result leaves the next call free to try again.
     */
    public void reportLocalReflexIp(String candidate) {
        if (mStaticsData == null || TextUtils.isEmpty(mStaticsData.localIp)) {
            String localReflexIp = getCandidateReflexIp(candidate);
            if (mStaticsData != null) {
                mStaticsData.localIp = localReflexIp;
            }
        }
        
    }

    /**
     * Same rule as reportLocalReflexIp, applied to remoteIp.
     */
    public void reportRemoteReflexIp(String candidate) {
        if (mStaticsData == null || TextUtils.isEmpty(mStaticsData.remoteIp)) {
            String remoteReflexIp = getCandidateReflexIp(candidate);
            if (mStaticsData != null) {
                mStaticsData.remoteIp = remoteReflexIp;
            }
        }
        
    }
    
    /**
     * Splits the candidate on spaces and takes the tokens after raddr and rport, ignoring case, so
     * '... typ srflx raddr A rport P' returns 'A:P'. A keyword that is the last token has no value
     * and is skipped.
     */
    private String getCandidateReflexIp(String candidate) {
        String reflexIp;
        if (!TextUtils.isEmpty(candidate) && candidate.contains(CANDIDATE_REFLEX_IP_KEY)) {
            String[] arr = candidate.split(" ");
            String ip = null;
            String port = null;
            for (int i = 0; i < arr.length; i++) {
                if ("raddr".equalsIgnoreCase(arr[i])) {
                    if (i + 1 < arr.length) {
                        ip = arr[i + 1];
                    }
                } else if ("rport".equalsIgnoreCase(arr[i])) {
                    if (i + 1 < arr.length) {
                        port = arr[i + 1];
                    }
                }
            }
            Log.D(TAG, "getCandidateReflexIp ip=" + ip + ";port=" + port);
            if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
                reflexIp = ip + ":" + port;
            } else {
                // Without a port, returns the bare address, or null if raddr was also missing.
                // Only empty candidates, or ones lacking srflx, give an empty string.
                reflexIp = ip;
            }
        } else {
            reflexIp = "";
        }
        return reflexIp;
    }

    /**
     * Ignores null or empty keys and maps a null val to an empty string, since Hashtable rejects
     * nulls.
     */
    public void addRealTimeStatsValToTable(String key, String val) {
        if (!TextUtils.isEmpty(key) && mRealTimeStats != null) {
            try {
                mRealTimeStats.put(key, val == null ? "" : val);
            } catch (Exception e) {
                Log.E(TAG, e, "addRealTimeStatsValToTable exp");
            }
        }
        
    }

    /**
     * Synchronized with copyFromShareStats, so a reader does not see the snapshot half cleared or
     * half filled.
     */
    public synchronized void copyToShareStats() {
        mShareStats.clear();
        mShareStats.putAll(mRealTimeStats);
    }

    /**
     * Copies the latest snapshot into mCopyStats and returns it without touching mRealTimeStats.
     */
    public synchronized Hashtable<String, String> copyFromShareStats() {
        mCopyStats.clear();
        mCopyStats.putAll(mShareStats);
        return mCopyStats;
    }

    public void startReportTask() {
        // hasStart serves as a started flag: the first call starts QualityReportMgr's task and
        // registers this object for onQualitySample, and later calls do nothing.
        if (hasStart == null) {
            hasStart = new Boolean(true);
            QualityReportMgr.get().startReportTask();
            QualityReportMgr.get().setQualityReportCallback(this);
        }
    }

    @Override
    public void onQualitySample(long qualityIntervalMs, int qualitySampleCount) {
        // Reads the last shared snapshot rather than mRealTimeStats itself.
        Hashtable<String, String> realTimeStats = ARTVCCallStatics.this.copyFromShareStats();
        qualityDatas.add(genQualityData(qualityIntervalMs, realTimeStats));
        // Once qualitySampleCount samples are held, the list is emptied so sample times start
        // over; with a count of 3, the third sample triggers the clear.
        if (qualityDatas.size() >= qualitySampleCount) {
            Log.D(TAG, "reportQualityLog start ***  sampleCount=" + qualitySampleCount);
            qualityDatas.clear();
        }
    }

    private QualityData genQualityData(long qualityIntervalMs, Hashtable<String, String> totalStats) {
        QualityData qualityData = new QualityData();

        // The sample time is its position times the interval: with 2 samples held and a 2000 ms
        // interval, the new one is '6000'.
        qualityData.time = String.valueOf((qualityDatas.size() + 1) * qualityIntervalMs);
        // A key missing from the table leaves the matching field null.
        qualityData.rtt = totalStats.get("RTT");
        qualityData.totalRecvBitrate = totalStats.get("totalRecvBitrate");
        qualityData.totalSendBitrate = totalStats.get("totalSendBitrate");

        qualityData.audioRecvBitrate = totalStats.get("audioRecvBitrate");
        qualityData.audioSendBitrate = totalStats.get("audioSendBitrate");

        qualityData.videoEncodeType = totalStats.get("videoEncodeType");
        qualityData.videoRecvFps = totalStats.get("videoRecvFps");
        qualityData.videoRecvResolution = totalStats.get("videoRecvResolution");
        qualityData.videoSendFps = totalStats.get("videoSendFps");
        qualityData.videoSendResolution = totalStats.get("videoSendResolution");
        // Taken from the field, not from the stats table.
        qualityData.codecImplementationName = codecImplName; //编解码器

        qualityData.audioLossRate = totalStats.get("audioLossRate");
        qualityData.videoLossRate = totalStats.get("videoLossRate");

        qualityData.availableSendBwe = totalStats.get("availableSendBwe");
        qualityData.isP2P = totalStats.get("isP2P");
        qualityData.actualEncBitrate = totalStats.get("actualEncBitrate");
        qualityData.encodeInputFps = totalStats.get("encodeInputFps");

        qualityData.cpu = totalStats.get("CPU");
        qualityData.videoSendBitrate = totalStats.get("videoSendBitrate");
        qualityData.videoRecvBitrate = totalStats.get("videoRecvBitrate");
        qualityData.avgQP = totalStats.get("avgQP");
        qualityData.audioCurrentDelayMs = totalStats.get("audioCurrentDelayMs");
        return qualityData;
    }

    /**
     * Returns an empty string if building or serializing the summary throws.
     */
    public String getCallExtraInfo() {
        String extraInfo = "";
        try {
            extraInfo = JSON.toJSONString(convertToOwnStatisticsData());
        } catch (Throwable e) {
            Log.D(TAG, "getCallExtraInfo exp=" + e.toString());
        }
        return extraInfo;
    }

    /**
     * Copies a fixed subset of StatisticsData plus codecImplName; with no StatisticsData, all
     * fields keep their defaults.
     */
    private OwnStatisticsData convertToOwnStatisticsData() {
        OwnStatisticsData osd = new OwnStatisticsData();
        if (mStaticsData != null) {
            osd.result = mStaticsData.result;
            osd.localIp = mStaticsData.localIp;
            osd.remoteIp = mStaticsData.remoteIp;
            osd.turnServers = mStaticsData.turnServers;
            osd.stunServers = mStaticsData.stunServers;
            osd.isP2P = mStaticsData.isP2P;
            osd.sentAudioPackgs = mStaticsData.sentAudioPackgs;
            osd.sentVideoPackgs = mStaticsData.sentVideoPackgs;
            osd.sentAudioBytes = mStaticsData.sentAudioBytes;
            osd.sentVideoBytes = mStaticsData.sentVideoBytes;
            osd.recvAudioPackgs = mStaticsData.recvAudioPackgs;
            osd.recvVideoPackgs = mStaticsData.recvVideoPackgs;
            osd.recvAudioBytes = mStaticsData.recvAudioBytes;
            osd.recvVideoBytes = mStaticsData.recvVideoBytes;
            osd.callDuration = mStaticsData.callDuration;
            osd.sentMinRtt = mStaticsData.sentMinRtt;
            osd.sentMaxRtt = mStaticsData.sentMaxRtt;
            
            osd.codecImplementationName = codecImplName;
        }
        return osd;
    }

    /**
     * Marks the connection and its time, which getDuration measures from; a second call moves the
     * start.
     */
    public void setConnected() {
        isConnected = true;
        connectedTs = System.currentTimeMillis();
    }

    public String getCallEndType() {
        // If no end type was set, picks CALLING_ERROR for a nonzero result and CALLEE_EXIT
        // otherwise, and keeps that choice for later calls.
        if (endType == null) {
            if (result != 0) {
                endType = CallEndType.CALLING_ERROR;
            } else {
                endType = CallEndType.CALLEE_EXIT;
            }
        }
        return endType.getValue();
    }

    @Override
    public String toString() {
        // Lists timing, size and text fields only; the SRTP values, stats tables and quality
        // samples are left out.
        return "ARTVCCallStatics{" +
                "bSubmit=" + bSubmit +
                ", result=" + result +
                ", preWidth=" + preWidth +
                ", preHeight=" + preHeight +
                ", encodeWidth=" + encodeWidth +
                ", encodeHeight=" + encodeHeight +
                ", maxFps=" + maxFps +
                ", minFps=" + minFps +
                ", maxBitrate=" + maxBitrate +
                ", startTime=" + startTime +
                ", answerTime=" + answerTime +
                ", joinTime=" + joinTime +
                ", iceTime=" + iceTime +
                ", exitTime=" + exitTime +
                ", rcvWidth=" + rcvWidth +
                ", rcvHeight=" + rcvHeight +
                ", roomId='" + roomId + '\'' +
                ", msg='" + msg + '\'' +
                ", business='" + business + '\'' +
                ", route='" + route + '\'' +
                '}';
    }
}
