/*
 * Counts garbage collections through the static once() method and every ten minutes reports the
 * tally via APMIssues, then clears it; periods with no collections report nothing.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_apm.reporter.APMIssues;
import com.milavan.wenger_base.log.WLog;

/**
 * GC次数监控
 */

public class GCMonitorPoint extends MonitorPoint {

    public static final String TAG = "GCMonitorPoint";

    /** 10分钟 */
    private static final int FIVE_MIN = 10 * 60 * 1000;

    /** 统计一个周期内GC的触发次数 */
    public static long count;

    @Override
    public void init() {
        // count is static and shared by all instances, so init discards anything tallied before
        // initialization.
        count = 0L;
    }

    @Override
    public void onMonitor() {
        if (0 < GCMonitorPoint.count) {
            APMIssues.reportGC(GCMonitorPoint.count, (long) FIVE_MIN);
            GCMonitorPoint.count = 0L;
        }
    }

    /**
     * 一次GC
     */
    public static void once() {
        GCMonitorPoint.count += 1;
        WLog.d(TAG, "gc once, count: " + GCMonitorPoint.count);
    }

    @Override
    public int cycle() {
        return FIVE_MIN;
    }
}
