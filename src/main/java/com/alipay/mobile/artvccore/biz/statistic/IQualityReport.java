package com.alipay.mobile.artvccore.biz.statistic;

/**
 * 通话质量上报
 */
public interface IQualityReport {

    /**
     * 通话质量采样
     *
     * @param qualityIntervalMs  间隔
     * @param qualitySampleCount 总个数
     */
    void onQualitySample(long qualityIntervalMs, int qualitySampleCount);
}
