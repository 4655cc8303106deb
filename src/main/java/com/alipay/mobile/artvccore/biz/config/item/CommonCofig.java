/*
 * Groups the log and ARTVC settings under the JSON keys "log" and "artvc", each created with its
 * defaults, so neither is null before parsing. It inherits BaseConfig's refresh timer to tell when
 * to reload them.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class CommonCofig extends BaseConfig{
    @JSONField(name = "log")
    public LogConfig log;

    @JSONField(name = "artvc")
    public ARTVCConfig artvcConfig;

    public CommonCofig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        log = new LogConfig();
        artvcConfig = new ARTVCConfig();
    }
}
