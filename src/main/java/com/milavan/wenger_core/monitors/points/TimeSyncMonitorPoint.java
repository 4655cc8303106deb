/*
 * Calls TimeService.updateTime once at start, because immediate returns true, and then every
 * twelve hours; there is no state or setup.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_base.time.TimeService;

/**
 * 时间同步监控点
 */

public class TimeSyncMonitorPoint extends MonitorPoint {

    /** 任务执行周期: 12 hour */
    private static final int MONITOR_CYCLE = 12 * 60 * 60 * 1000;

    @Override
    public void init() {

    }

    @Override
    public void onMonitor() {
        TimeService.updateTime();
    }

    @Override
    public boolean immediate() {
        return true;
    }

    @Override
    public int cycle() {
        return MONITOR_CYCLE;
    }
}
