/*
 * Runs at app start. It always reports "app_restart". It also reports "device_restart" when the
 * device boot time has moved more than one second since the last stored value. The boot time is
 * wall-clock time minus the time elapsed since boot. Each check overwrites the stored value.
 * Exceptions are logged and not rethrown.
 */
package com.milavan.wenger_core.monitors;

import android.content.Context;
import android.os.SystemClock;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_core.WengerCore;

import java.util.Date;

/**
 * 客户端启动时记录当前监控
 * 通过与上次启动记录对比
 * <p>
 * 1. 若两次启动时间差异超过1秒钟记为上报重启数据
 */
public class IoTBootStateMonitor {

    public static final String TAG = "IoTBootStateMonitor";

    public static void init(Context context) {
        try {

            WengerCore.reportEvent("app_restart");

            if (isDeviceReboot()) {
                WLog.i(TAG, "DEVICE RESTART");
                WengerCore.reportEvent("device_restart");
            }
        } catch (Exception e) {
            WLog.e(TAG, "init error: " + e.getMessage());
        }
    }

    public static boolean isDeviceReboot() {
        long bootTime = bootTime();

        long beforeBootTime = beforeBootTime();

        WLog.i(TAG, "bootTime: " + DateUtils.getParseDateToStr(new Date(bootTime)) + " beforeBootTime: " + DateUtils.getParseDateToStr(new Date(beforeBootTime())));

        //更新bootTime
        updateBeforeBootTime(bootTime);

        // Boot time is computed from two clocks read at slightly different moments, so it can
        // drift a few ms; the 1000 ms margin absorbs that. With stored 1,000,000 and now 1,000,400
        // the result is false. On the first run the stored default is 0, so the difference is huge
        // and a device restart is reported.
        if (bootTime - beforeBootTime > 1000L) {
            return true;
        } else {
            return false;
        }
    }

    public static long beforeBootTime() {
        // Returns 0 when nothing has been stored yet.
        return StorageUtil.getInstance().getDataKeeper().get("IoTBootStateMonitor-before-boot-time", 0L);
    }

    public static void updateBeforeBootTime(long t) {
        StorageUtil.getInstance().getDataKeeper().put("IoTBootStateMonitor-before-boot-time", t);
    }

    public static long bootTime() {
        // Wall-clock millis minus millis since boot gives the epoch time at which the device
        // booted.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }


}
