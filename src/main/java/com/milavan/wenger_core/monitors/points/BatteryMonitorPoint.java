/*
 * Reads the device battery charge level through the system BatteryManager and files it with the
 * shared HandleCollector as a battery status IoT event. This runs once at start, because immediate
 * returns true, and then every hour.
 */
package com.milavan.wenger_core.monitors.points;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 电池监控点
 */

public class BatteryMonitorPoint extends MonitorPoint {

    public static final String TAG = "BatteryMonitorPoint";

    /** 任务执行周期: 1小时 */
    private static final int A_HOUR = 60 * 60 * 1000;

    @Override
    public void init() {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onMonitor() {
        // mContext is set by MonitorPoint.initializer, so this only works after initializer has
        // run. getIntProperty with BATTERY_PROPERTY_CAPACITY needs API 21, hence the RequiresApi
        // annotation.
        BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        WLog.i(TAG, "batteryLevel: " + batteryLevel);
        Map<String, String> detail = new HashMap<>();
        detail.put("batteryLevel", String.valueOf(batteryLevel));
        // The level travels in the detail map under batteryLevel, e.g. 87 becomes "87". The
        // IotEvent's second and fourth constructor arguments stay null.
        HandleCollector.getInstance().addIotEvent(WBasic.getUniqueId(),
                new IotEvent(IotReport.BATTERY_STATUS, null, "battery-01", null), detail);
    }

    @Override
    public int cycle() {
        return A_HOUR;
    }

    @Override
    public boolean immediate() {
        return true;
    }
}
