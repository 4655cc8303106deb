/*
 * Builds BLM records and hands them to APMReporter. start opens a pending record for a chain and
 * node pair and notes the time. end looks that record up, fills in the result, turns the stored
 * time into elapsed time, reports it and drops it. event builds and reports a one-off record with
 * no pending state. Every record takes its chain's business unique ID and sequence ID from
 * BLMBizUniqueIDManager. start and end share the pending list under one lock, while event does not
 * take it.
 */
package com.milavan.wenger_apm.blm;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.reporter.APMReporter;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_log.BLMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: BLM
 */
public class BLMMonitorCollector {
    public static final String TAG = "APM|BLMMonitorCollector";

    private static final Object lock = new Object();
    /**
     * Records opened by start and not yet ended; there is at most one per chain and node pair,
     * because start reuses an existing match.
     */
    private static List<BLMDataModel> mBLMDatas = new ArrayList<>();

    private static void addBLMMonitorData(BLMDataModel data) {
        mBLMDatas.add(data);
    }

    public static void end(String chaincode, String nodecode, String bizid, String traceid,
                           String nodeEventCode, Map<String, Object> context) {
        synchronized (lock) {
            endBLMMonitor(chaincode, nodecode, bizid, traceid, nodeEventCode, context);
        }
    }

    /**
     * An end with no matching start is silently ignored. Here duration still holds the start time,
     * so subtracting gives elapsed time: a record started at 5000 and ended at 5300 reports 300.
     */
    private static void endBLMMonitor(String chaincode, String nodecode, String bizid,
                                      String traceid, String nodeEventCode, Map<String, Object> context) {
        BLMDataModel data = getBLMMonitorData(chaincode, nodecode);
        if (data == null) {
            return;
        }
        data.bizId = bizid;
        data.traceId = traceid;
        data.nodeEventCode = nodeEventCode;
        data.context = JSON.toJSONString(context);
        data.duration = DateUtils.getCurrentDateToLong() - data.duration;
        reportBLMMonitorData(data);

        // Removing after reporting lets the same chain and node pair be started again as a new
        // record.
        removeBLMMonitorData(data);
    }

    public static void event(String chainCode, String nodecode, String nodeEventCode,
                             Map<String, Object> context) {
        eventBLMMonitor(chainCode, nodecode, nodeEventCode, context);
    }

    private static void eventBLMMonitor(String chainCode, String nodecode, String nodeEventCode,
                                        Map<String, Object> context) {
        BLMDataModel data = new BLMDataModel();
        data.chainCode = chainCode;
        data.nodeCode = nodecode;
        data.nodeEventCode = nodeEventCode;

        data.bizUniqueId = BLMBizUniqueIDManager.getBizUniqueId(chainCode);
        data.chainSequenceId = BLMBizUniqueIDManager.getBizSequenceId(chainCode);
        data.context = JSON.toJSONString(context);

        // Only PTECH_EVENT_CODE events get a node sequence ID and the previous node record. That
        // record is read before this one is stored as the new last one, so it never sees itself.
        if (StringUtil.equals(data.nodeEventCode, "PTECH_EVENT_CODE")) {
            data.nodeSequenceId = BLMSequenceIDGenerator.nextNode();
            data.lastNodeContext = JSON.toJSONString(BLMLastTimeNodeManager.getLastBLMMonitorData(data));

            BLMLastTimeNodeManager.addLastBLMMonitorData(data);
        }
        reportBLMMonitorData(data);
    }

    /**
     * Linear scan that returns the first record whose chain and node codes both match, or null.
     */
    private static BLMDataModel getBLMMonitorData(String chainCode, String nodeCode) {
        for (int i = 0; i < mBLMDatas.size(); i++) {
            BLMDataModel blmData = mBLMDatas.get(i);
            if (StringUtil.equals(blmData.chainCode, chainCode)
                    && StringUtil.equals(blmData.nodeCode, nodeCode)) {
                return blmData;
            }
        }
        return null;
    }

    private static void removeBLMMonitorData(BLMDataModel data) {
        mBLMDatas.remove(data);
    }

    /**
     * Common device and app fields are stamped at report time, so timeStamp is the moment of
     * reporting, not of start.
     */
    private static void reportBLMMonitorData(BLMDataModel blmData) {
        blmData.timeStamp = String.valueOf(DateUtils.getCurrentDateToLong());
        blmData.deviceId = WBasic.getUniqueId();
        blmData.digitalSpaceCode = WBasic.getDigitalSpaceCode();
        blmData.appName = WBasic.getAppName();
        blmData.appVersion = IOTAppConfig.getVersionName();

        // Success and PTECH events get type 0 and are reported with false. Any other code, null
        // included, gets type 1 and is reported with true.
        if (StringUtil.equals(blmData.nodeEventCode, "NODE_EVENT_SUCCESS_CODE")
                || StringUtil.equals(blmData.nodeEventCode, "PTECH_EVENT_CODE")) {
            blmData.nodeEventType = 0;
            APMReporter.getInstance().reportEvent(blmData, false);
        } else {
            blmData.nodeEventType = 1;
            APMReporter.getInstance().reportEvent(blmData, true);
        }
        // The local BLMLog copy is written only if the report switch is on at this moment.
        if (SwitchAndSamplingRateHelper.isWillReport()) {
            BLMLog.i(blmData);
        }
    }

    public static void start(String chaincode, String nodecode) {
        synchronized (lock) {
            startBLMMonitor(chaincode, nodecode);
        }
    }

    private static void startBLMMonitor(String chaincode, String nodecode) {
        BLMDataModel data = getBLMMonitorData(chaincode, nodecode);
        // Restarting an open pair only resets its start time; the IDs captured at the first start
        // are kept.
        if (data != null) {
            data.duration = DateUtils.getCurrentDateToLong();
            return;
        }

        data = new BLMDataModel();
        data.chainCode = chaincode;
        data.nodeCode = nodecode;
        // duration holds the start time for now; endBLMMonitor replaces it with the elapsed time.
        data.duration = DateUtils.getCurrentDateToLong();

        data.bizUniqueId = BLMBizUniqueIDManager.getBizUniqueId(chaincode);
        data.chainSequenceId = BLMBizUniqueIDManager.getBizSequenceId(chaincode);

        addBLMMonitorData(data);
    }
}
