/*
 * Every 12 hours, asks the shared HandleCollector to run deleteBeforeIotEvent; nothing runs at
 * start, since immediate is not overridden and stays false.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_core.collector.HandleCollector;

public class DatabasesMonitorPoint extends MonitorPoint {

    /** 任务执行周期: 12小时 */
    private static final int TWELVE_HOUR = 12 * 60 * 60 * 1000;

    @Override
    public void init() {

    }

    @Override
    public void onMonitor() {
        HandleCollector.getInstance().deleteBeforeIotEvent();
    }

    @Override
    public int cycle() {
        return TWELVE_HOUR;
    }
}
