/*
 * Performs the one-time core start-up and holds the business name used for reporting; init starts
 * the IoT device and boot state monitors only when asked, and calls after a successful init do
 * nothing.
 */
package com.milavan.wenger_core;

import android.content.Context;
import android.os.Build;

import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_core.monitors.IoTBootStateMonitor;
import com.milavan.wenger_core.monitors.IoTDeviceStateMonitor;

public class WCore {
    private static final String TAG = "WCore";
    private static boolean isInited;
    private static String sReportBusiness;

    public static String getReportBusiness() {
        return sReportBusiness;
    }

    public static void init(Context context, boolean isIoT) {

        // Below API level 22 init returns before marking itself done, so nothing starts and every
        // later call returns here again.
        if (Build.VERSION.SDK_INT < 22) {
            return;
        }

        if (isInited) {
            return;
        }

        if (isIoT) {
            IoTDeviceStateMonitor.init(context);
            IoTBootStateMonitor.init(context);
        }

        isInited = true;
    }

    /**
     * Values that StringUtil.isNull flags are ignored, so any earlier name is kept.
     */
    public static void setReportBusiness(String reportBusiness) {
        if (!StringUtil.isNull(reportBusiness)) {
            sReportBusiness = reportBusiness;
        }
    }
}
