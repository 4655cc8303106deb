/*
 * Two-phase quality sampling schedule, parsed by fastjson from the qualityReport JSON. Each phase
 * has a sample interval and an rpc interval in seconds. Any key the JSON omits keeps the field
 * default shown here.
 */
package com.alipay.mobile.artvccore.biz.statistic;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

/**
 * With the defaults, QualityReportMgr samples every 5 s for the first 180 s at 15/5 = 3 samples
 * per report, then every 15 s at 1 per report, and stops sampling at 3600 s.
 */
public class QualityReportConfig {

    // 第一阶段的时间
    @JSONField(name = "step1Ts")
    public int step1Ts = 0;

    // 第一阶段的rpc 上报间隔，单位为秒，如不大于 0 则不上报
    @JSONField(name = "rpcInterval1")
    public int rpcInterval1 = 15;

    // 第一阶段采样间隔，单位为秒
    @JSONField(name = "sampleInterval1")
    public int sampleInterval1 = 5;

    // 第二阶段开始时间，单位为秒
    @JSONField(name = "step2Ts")
    public int step2Ts = 180;

    // 第二阶段的 rpc 上报间隔，单位为秒
    @JSONField(name = "rpcInterval2")
    public int rpcInterval2 = 15;

    // 第二阶段采样间隔，单位为秒
    @JSONField(name = "sampleInterval2")
    public int sampleInterval2 = 15;

    // 质量上报结束时间(单位秒), 如果超过这个时间就不统计质量了
    @JSONField(name = "reportEndTs")
    public int reportEndTs = 3600;

    public QualityReportConfig() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        return "QualityReportConfig{" +
                "step1Ts=" + step1Ts +
                ", rpcInterval1=" + rpcInterval1 +
                ", sampleInterval1=" + sampleInterval1 +
                ", step2Ts=" + step2Ts +
                ", rpcInterval2=" + rpcInterval2 +
                ", sampleInterval2=" + sampleInterval2 +
                ", reportEndTs=" + reportEndTs +
                '}';
    }
}
