package com.alipay.mobile.artvccore.biz.config.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

/**
 * Log section of the JSON config. The key "lv" sets level, which defaults to 2.
 */
public class LogConfig{
    @JSONField(name = "lv")
    public int level;

    public LogConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        level = 2;
    }
}
