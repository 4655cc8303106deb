/*
 * Turns cumulative encoded-frame and QP-sum counters into an average QP per frame over the span
 * since the last accepted reading.
 */
package com.alipay.mobile.artvccore.biz.statistic;

import com.taobao.verify.Verifier;

public class QpSumStatics {

    private int lastFramesEncoded = 0;

    private int lastQqSum = 0;

    private int lastAvgQp = 0;

    public QpSumStatics() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Example: with a baseline of 100 frames and sum 2500, a call with 130 and 3400 returns 900/30
     * = 30 and moves the baseline. If either counter did not grow, the previous average is
     * returned and the baseline stays.
     */
    public int calAvgQpSum(int framesEncoded, int qpSum) {

        int avgQp = lastAvgQp;
        if (framesEncoded > lastFramesEncoded && qpSum > lastQqSum) {
            avgQp = (qpSum - lastQqSum) / (framesEncoded - lastFramesEncoded);
            lastFramesEncoded = framesEncoded;
            lastQqSum = qpSum;
            lastAvgQp = avgQp;
        }

        return avgQp;
    }

    /**
     * After reset, the next call averages over the full cumulative totals.
     */
    public void reset() {
        lastFramesEncoded = 0;
        lastQqSum = 0;
        lastAvgQp = 0;
    }
}
