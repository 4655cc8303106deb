/*
 * Counts scanner read errors reported through the static readWrong(). Every thirty minutes, if at
 * least one occurred, it files a scanner-read-wrong IoT event carrying the count in its content
 * map, then resets the count.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描异常监控
 */

public class ScannerMonitorPoint extends MonitorPoint {

    public static final String TAG = "ScannerMonitorPoint";

    /** 30分钟 */
    private static final int FIVE_MIN = 30 * 60 * 1000;

    /**
     * Static and shared by all instances; init resets it, and each report clears it so every event
     * covers only its own interval.
     */
    public static long count;

    @Override
    public void init() {
        count = 0L;
    }

    @Override
    public void onMonitor() {
        if (0 < ScannerMonitorPoint.count) {
            Map<String, String> content = new HashMap<>();
            content.put("count", String.valueOf(count));
            HandleCollector.getInstance().addIotEvent(WBasic.getUniqueId(),
                    new IotEvent(IotReport.SCANNER_READ_WRONG, null, "scanner-01", null), content);
            ScannerMonitorPoint.count = 0L;
        }
    }

    /**
     * 一次读取错误
     */
    public static void readWrong() {
        ScannerMonitorPoint.count += 1;
    }

    @Override
    public int cycle() {
        return FIVE_MIN;
    }
}
