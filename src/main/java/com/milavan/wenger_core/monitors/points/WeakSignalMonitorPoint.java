/*
 * Every ten minutes, reads the cellular signal strength and counts consecutive weak readings. It
 * raises one IoT event when the weak run reaches three, and another, followed by a reset, when the
 * run goes past three.
 */
package com.milavan.wenger_core.monitors.points;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.TelephonyUtils;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.configure.ConfigureCenter;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotReport;

/**
 * 弱网问题监控点
 */

public class WeakSignalMonitorPoint extends MonitorPoint {

    /** 日志TAG */
    private static final String TAG = "Operation|WeakSignalMonitorPoint";

    /** 任务执行周期: 10分钟 */
    private static final int MONITOR_CYCLE = 10 * 60 * 1000;
    /** 任务执行周期: 30分钟 */
    private static final int THIRTY_MINUTES = 30 * 60 * 1000;

    private int count;

    public WeakSignalMonitorPoint() {
        count = 0;
    }

    @Override
    public void init() {

    }

    @Override
    public void onMonitor() {
        // getDbm returns a string; a non-numeric value makes parseInt throw before any counting
        // happens.
        int dbm = Integer.parseInt(TelephonyUtils.getDbm());
        // 如果dbm为0，认为是AP切换或者读取信号异常
        if (0 != dbm && ConfigureCenter.config().weakSignalAlarmThreshold <= dbm) {
            // A reading of 0, or one below the configured threshold, counts as weak, e.g.
            // threshold -100 with -105. Any good reading clears the run.
            count = 0;
        } else {
            count += 1;
        }
        // count = 3, 纳入运营值30分钟弱网股阈值上报
        if (3 == count) {
            // Three weak runs is about thirty minutes at this cycle. count stays 3, so the next
            // weak run takes the branch below; under sustained weakness events fire at runs 3 and
            // 4, then 7 and 8.
            HandleCollector.getInstance().addIotEvent(
                    WBasic.getUniqueId(), new IotEvent(
                            IotReport.NETWORK_SIGNAL_WEAK_RESP_WITHIN_30MIN, null, null, null
                    ));
        } else if (3 < count) {
            // 超过30分钟
            HandleCollector.getInstance().addIotEvent(
                    WBasic.getUniqueId(), new IotEvent(
                            IotReport.NETWORK_SIGNAL_WEAK_RESP_EXCEED_30MIN, null, null, null
                    ));
            count = 0;
        }
        WLog.i(TAG, "Current TelephonyUtils.getDbm: " + dbm + " Count: " + count);
    }

    @Override
    public int cycle() {
        return MONITOR_CYCLE;
    }
}
