// Stand-in for CCDN's pre-download exception report (not served by any registry): report() writes it
// to the CCDN log as JSON (the monitor upload is not part of this build).
package com.alipay.mobile.network.ccdn.report;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.network.ccdn.util.Logger2;

import java.util.Map;

public class ExpReport {
    public final boolean success;
    public final Map<String, String> extras;
    public int module;
    public int code;
    public int from;
    public String bizId;
    public String syncId;
    public int totalErrorRetryTimes;
    public String url;
    public int priority;
    public int maxRetries;
    public int retryExhausted;

    public ExpReport(boolean success, Map<String, String> extras) {
        this.success = success;
        this.extras = extras;
    }

    public void report() {
        Logger2.info("ExpReport", JSON.toJSONString(this));
    }
}
