/*
 * Bundles log settings, a heartbeat period and a statistics flag under the JSON keys "log", "hbp"
 * and "sts". It inherits BaseConfig's refresh timer, and the constructor gives each field a
 * default so keys missing from the JSON keep them.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class ToyMCommonCofig extends BaseConfig {
    @JSONField(name = "log")
    public LogConfig log;

    @JSONField(name = "hbp")
    public long heartbeatPeroid;

    /**
     * 1:   开启
     * 0:   关闭
     */
    @JSONField(name = "sts")
    public int statisticSwitch;

    public ToyMCommonCofig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        log = new LogConfig();
        heartbeatPeroid = 5000L;
        statisticSwitch = 1;
    }

    /**
     * True only when the flag is exactly 1, so a JSON value of 2 reads as off.
     */
    public boolean getStaticsSwitch() {
        return statisticSwitch == 1;
    }

    @Override
    public String toString() {
        return "ToyMCommonCofig{" +
                "log=" + log +
                ", heartbeatPeroid=" + heartbeatPeroid +
                ", statisticSwitch=" + statisticSwitch +
                '}';
    }
}
