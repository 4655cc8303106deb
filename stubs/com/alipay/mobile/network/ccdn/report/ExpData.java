// Stand-in for CCDN's pre-download outcome record (not served by any registry): report() writes it
// to the CCDN log as JSON (the monitor upload is not part of this build).
package com.alipay.mobile.network.ccdn.report;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.network.ccdn.util.Logger2;

import java.util.Map;

public class ExpData {
    public final boolean success;
    public final Map<String, String> extras;
    public int type;
    public String bizId;
    public String syncId;
    public int from;
    public int priority;
    public String resource;
    public int statusCode;
    public int dataSize;
    public long costTime;
    public long waitTime;
    public int attempts;
    public int retriesExhausted;

    public ExpData(boolean success, Map<String, String> extras) {
        this.success = success;
        this.extras = extras;
    }

    public void report() {
        Logger2.info("ExpData", JSON.toJSONString(this));
    }
}
