/*
 * Checks free external disk space every hour and raises a disk-over-threshold IoT event only after
 * six low readings in a row, so a single dip does not report.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.configure.ConfigureCenter;
import com.milavan.wenger_core.monitors.utils.DiskSizeUtil;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotReport;

/**
 * 磁盘剩余空间监控点
 */

public class DiskSpaceMonitorPoint extends MonitorPoint {
    
    /** 日志TAG */
    private static final String TAG = "DiskSpaceMonitorPoint";
    private static final int MONITOR_CYCLE = 1 * 60 * 60 * 1000;

    private DiskSizeUtil diskSizeUtil;
    /**
     * Length of the current run of consecutive low readings; any reading above the threshold
     * resets it to zero.
     */
    private int count;

    public DiskSpaceMonitorPoint() {
        count = 0;
    }

    @Override
    public void init() {
        diskSizeUtil = new DiskSizeUtil();
    }

    @Override
    public void onMonitor() {
        // 监控当前磁盘剩余可用空间是否低于阈值
        long availavleDiskSize = diskSizeUtil.getAvailableExternalDiskSize();
        WLog.i(TAG, "DiskSpace available: " + availavleDiskSize);
        // The configured threshold is in megabytes and is scaled to bytes, e.g. 500 becomes
        // 524,288,000; a reading equal to it counts as low.
        if (availavleDiskSize <= ConfigureCenter.config().diskSpaceAlarmThreshold * 1024 * 1024) {
            count += 1;
        } else {
            count = 0;
        }
        // 连续6次低于阈值时汇报一次异常
        if (6 <= count) {
            // With the hourly cycle, six lows mean about six hours; the counter then restarts, so
            // space that stays low reports again every six runs.
            HandleCollector.getInstance().addIotEvent(
                    WBasic.getUniqueId(), new IotEvent(
                            IotReport.CABINET_DISK_OVER_THRESHOLD, String.valueOf(availavleDiskSize), null, null
                    ));
            count = 0;
        }
    }

    @Override
    public int cycle() {
        return MONITOR_CYCLE;
    }
}
