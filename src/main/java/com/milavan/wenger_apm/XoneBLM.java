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
     * Volatile so isInit on any thread sees the value written by init.
     */
    private static volatile boolean init = false;

    public static void start(String bizName) {
        // None of these methods check isInit; every call is forwarded.
        MonitorCollector.getInstance().bizBlmStart(bizName);
    }

    public static void at(String bizName, String eventName, String eventCode, Map<String, Object> params) {
        MonitorCollector.getInstance().blmEvent(bizName, eventName, eventCode, params);
    }

    public static void end(String bizName) {
        MonitorCollector.getInstance().bizBlmEnd(bizName);
    }

    public static void i(String bizName, String nodeName) {
        // i and o forward to blmStart and blmEnd for one node of bizName, while start and end
        // cover the whole biz.
        MonitorCollector.getInstance().blmStart(bizName, nodeName);
    }

    public static void o(String bizName, String nodeName, String eventCode, String code, String msg, Map<String, Object> params) {
        MonitorCollector.getInstance().blmEnd(bizName, nodeName, eventCode, code, msg, params);
    }

    public static void init(Application application) {
        SwitchAndSamplingRateHelper.requestSamplingRateConfig(application);
        // Set only after the request call returns, so if that call throws the flag stays false.
        init = true;
    }

    public static boolean isInit() {
        return init;
    }
}
