/*
 * Samples system memory use as a percentage every hour and keeps the samples. When the twelfth
 * arrives, it compares their average with the configured memoryUseAlarmThreshold and raises an IoT
 * event if the average is higher. Samples and counter are then cleared, so each twelve-hour window
 * is judged on its own.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.configure.ConfigureCenter;
import com.milavan.wenger_core.monitors.utils.MemorySizeUtil;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotReport;

import java.util.ArrayList;
import java.util.List;

public class MemoryUseMonitorPoint extends MonitorPoint {

    /** 日志TAG */
    private static final String TAG = "MemoryUseMonitorPoint";

    /** 任务执行周期：1小时 */
    private static final int MONITOR_CYCLE = 1 * 60 * 60 * 1000;

    /** 任务执行周期: 12小时 */
    private static final int TWELVE_HOUR = 12 * 60 * 60 * 1000;

    private MemorySizeUtil memorySizeUtil;
    private List<Double> memoryData;
    /**
     * Number of samples in memoryData; the two grow together and are cleared together.
     */
    private int count;

    public MemoryUseMonitorPoint() {
        count = 0;
    }

    @Override
    public void init() {
        memoryData = new ArrayList<>();
        memorySizeUtil = new MemorySizeUtil(mContext);
    }

    /**
     * 每一个小时监控一次系统内存占用
     * 12小时上报一次
     */
    @Override
    public void onMonitor() {
        double total = memorySizeUtil.getSystemTotalMemorySize();
        double used = total - memorySizeUtil.getSystemAvaialbeMemorySize();
        // Used share of total, e.g. total 2048 with 512 available gives used 1536 and 75.0.
        double percentage = used/total * 100;
        WLog.i(TAG, "used: " + used + " total: " + total + " ratio: " + percentage);
        memoryData.add(percentage);
        count += 1;
        WLog.i(TAG, "memoryData: " + memoryData + " count: " + count);
        if (12 == count) {
            double sum = 0.0;
            for (Double tmp : memoryData) {
                sum += tmp;
            }
            // count is 12 here, so this is the plain mean of the window; the mean must strictly
            // exceed the threshold, which is compared as a percentage.
            double average = sum / count;
            if (ConfigureCenter.config().memoryUseAlarmThreshold < average) {
                HandleCollector.getInstance().addIotEvent(
                        WBasic.getUniqueId(), new IotEvent(
                                IotReport.CABINET_MEMORY_OVER_THRESHOLD, String.valueOf(average), null, null
                        ));
            }
            memoryData.clear();
            count = 0;
        }
    }

    @Override
    public int cycle() {
        return MONITOR_CYCLE;
    }
}
