/*
 * Tracks total network traffic every hour as the byte difference from the previous reading. After
 * twelve readings it sums them and raises an IoT event when the total exceeds the configured
 * networkFlowAlarmThreshold. The baseline is taken in init, so the first hourly delta covers
 * traffic since initialization.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.configure.ConfigureCenter;
import com.milavan.wenger_core.monitors.utils.NetworkFlowUtil;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络流量监控点
 */

public class NetworkFlowMonitorPoint extends MonitorPoint {

    /** 日志TAG */
    private static final String TAG = "NetworkFlowMonitorPoint";

    /** 任务执行周期: 3600 * 1000 = 1小时 */
    private static final int MONITOR_CYCLE = 1 * 60 * 60 * 1000;

    /** 任务执行周期: 12小时 */
    private static final int TWELVE_HOUR = 12 * 60 * 60 * 1000;

    // 上次流量记录
    private long beforeFlow;
    // 流量记录（12小时）
    private List<Long> flowData;
    // 与上次对比记录的次数
    private int count;
    // 网络流量获取工具类
    private NetworkFlowUtil networkFlowUtil;

    public NetworkFlowMonitorPoint() {
        count = 0;
    }

    @Override
    public void init() {
        networkFlowUtil = new NetworkFlowUtil(mContext);
        flowData = new ArrayList<>();
        // Baseline for the first delta; without it the first sample would be the whole counter
        // value, since beforeFlow starts at 0.
        beforeFlow = networkFlowUtil.getTotalNetworkBytesV19();
    }

    @Override
    public void onMonitor() {
        // 当前流量减去之前流量，一小时记录一次
        long flow = networkFlowUtil.getTotalNetworkBytesV19();
        flowData.add(flow - beforeFlow);
        count += 1;
        // Moving the baseline forward after each sample keeps the deltas non-overlapping, so their
        // sum is the traffic of the window.
        beforeFlow = flow;
        WLog.i(TAG, "flowData: " + flowData + " count: " + count);
        // 12个小时只需要向后端回传一次
        if (12 == count) {
            long sum = 0;
            for (long data : flowData) {
                sum += data;
            }
            // The threshold is in megabytes, scaled to bytes, e.g. 100 gives 104,857,600. Hourly
            // deltas of 10 MB sum to 125,829,120 over twelve hours and would report.
            if (ConfigureCenter.config().networkFlowAlarmThreshold * 1024 * 1024 < sum) {
                HandleCollector.getInstance().addIotEvent(
                        WBasic.getUniqueId(), new IotEvent(
                                IotReport.CABINET_NETWORK_DATA_OVER_THRESHOLD, String.valueOf(sum), null, null
                        ));
            }
            // 清空流量记录
            flowData.clear();
            count = 0;
        }
    }

    @Override
    public int cycle() {
        return MONITOR_CYCLE;
    }
}
