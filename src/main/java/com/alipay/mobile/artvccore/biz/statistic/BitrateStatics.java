/*
 * Turns cumulative counts and timestamps into a rate measured against the previous sample, which
 * reset clears.
 */
package com.alipay.mobile.artvccore.biz.statistic;

public class BitrateStatics {

    private double mLastTime = 0;
    private long   mLastCount;
    private int    mBitrate;

    /** 计算码率,注意计算频次 */
    public int calcBitrate(long curCount, double curTime) {
        // The first call, or the first after reset, only records the baseline and returns 0.
        if (Double.compare(mLastTime, 0.0) <= 0) {
            mLastTime = curTime;
            mLastCount = curCount;
            return 0;
        } else {
            double duration = Math.abs(curTime - mLastTime);
            long countDiff = Math.abs(curCount - mLastCount);
            mLastTime = curTime;
            mLastCount = curCount;
            // 统计间隔不大于500ms，忽略掉
            if (Double.compare(duration, 500.0) > 0) {
                // Treats count as bytes and time as milliseconds: 125000 more over 1000 ms gives
                // 8*125000*1000/1000 = 1000000 bits per second.
                mBitrate = (int) (8L * countDiff * 1000L / duration);
            }
        }
        return mBitrate;
    }

    public void reset() {
        mLastCount = 0;
        mLastTime = 0;
        mBitrate = 0;
    }
}
