/*
 * A static facade over the MonitorCollector singleton for business-chain tracking. start and end
 * bracket a business. i and o, or their longer-named twins, open and close a node within it. at
 * and its twins record a single node event. Many methods are plain aliases that forward to one
 * another. init is separate: it requests the switch and sampling-rate config and sets a flag
 * readable through isInit.
 */
package com.milavan.wenger_apm;

import android.app.Application;

import com.milavan.wenger_apm.blm.MonitorCollector;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;

import java.util.Map;

/**
 * BLM service entrance
 *
 */
public class XoneBLM {

    public static final String PTECH_EVENT = "PTECH_EVENT_CODE";

    public static final String EVENT_SUCCESS = "NODE_EVENT_SUCCESS_CODE";

    /**
     * Volatile so that a thread calling isInit sees the value written by init. It is set right
     * after the config request call returns.
     */
    private static volatile boolean init = false;

    public static void start(String bizName) {
        MonitorCollector.getInstance().bizBlmStart(bizName);
    }

    public static void at(String bizName, String eventName, String eventCode, Map<String, Object> params) {
        MonitorCollector.getInstance().blmEvent(bizName, eventName, eventCode, params);
    }

    public static void end(String bizName) {
        MonitorCollector.getInstance().bizBlmEnd(bizName);
    }

    public static void i(String bizName, String nodeName) {
        MonitorCollector.getInstance().blmStart(bizName, nodeName);
    }

    /**
     * Forwards its six arguments, in order, to the same six-argument blmEnd that endBlm uses.
     * endBlm fills the third to fifth slots with bizId, traceId and nodeEventCode.
     */
    public static void o(String bizName, String nodeName, String eventCode, String code, String msg, Map<String, Object> params) {
        MonitorCollector.getInstance().blmEnd(bizName, nodeName, eventCode, code, msg, params);
    }

    /** Opens a node of a chain; the same as {@link #i}. */
    public static void startBlm(String chainCode, String nodeCode) {
        MonitorCollector.getInstance().blmStart(chainCode, nodeCode);
    }

    /**
     * Alias of startBlm, and so of i; all three reach the same blmStart call.
     */
    public static void startNode(String chainCode, String nodeCode) {
        startBlm(chainCode, nodeCode);
    }

    /** Closes a node of a chain with its business id, trace id and event code. */
    public static void endBlm(String chainCode, String nodeCode, String bizId, String traceId,
                              String nodeEventCode, Map<String, Object> params) {
        MonitorCollector.getInstance().blmEnd(chainCode, nodeCode, bizId, traceId, nodeEventCode, params);
    }

    /**
     * endNode and logNodeEventWithId both forward unchanged to endBlm. Going by the code, both
     * close a node rather than recording a free-standing event.
     */
    public static void endNode(String chainCode, String nodeCode, String bizId, String traceId,
                               String nodeEventCode, Map<String, Object> params) {
        endBlm(chainCode, nodeCode, bizId, traceId, nodeEventCode, params);
    }

    public static void logNodeEventWithId(String chainCode, String nodeCode, String bizId, String traceId,
                                          String nodeEventCode, Map<String, Object> params) {
        endBlm(chainCode, nodeCode, bizId, traceId, nodeEventCode, params);
    }

    /** Records one event of a node; the same as {@link #at}. */
    public static void blmEvent2(String chainCode, String nodeCode, String nodeEventCode, Map<String, Object> params) {
        MonitorCollector.getInstance().blmEvent(chainCode, nodeCode, nodeEventCode, params);
    }

    /**
     * Alias of blmEvent2, so it ends in the same blmEvent call as at.
     */
    public static void logNodeEvent(String chainCode, String nodeCode, String nodeEventCode, Map<String, Object> params) {
        blmEvent2(chainCode, nodeCode, nodeEventCode, params);
    }

    /**
     * Passes the application to the sampling-rate request. Nothing else in this class waits for or
     * checks the resulting flag.
     */
    public static void init(Application application) {
        SwitchAndSamplingRateHelper.requestSamplingRateConfig(application);
        init = true;
    }

    public static boolean isInit() {
        return init;
    }
}
