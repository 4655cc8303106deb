/*
 * Global static settings for activity recognition, read and written by other classes; the report
 * interval is the only one with a guarded setter.
 */
package com.milavan.sdk.humanactivities;

import java.util.HashMap;
import java.util.Map;

public class HumanActivitiesConfig {

    private static int reportInterval = 30 * 1000;
    public static final int DEFAULT_REPORT_INTERVAL = 30 * 1000;
    public static final int MIN_REPORT_INTERVAL = 5 * 1000;

    public static String bizCode;
    /**
     * 用户特征码
     */
    public static String customUserId;
    /**
     * 用户扩展数据
     */
    public static Map<String,String> customData;
    /**
     * 是否启用ble方式采集数据
     */
    public static boolean useBLE;
    /**
     * ble mac地址
     */
    public static String bleMac;
    public static boolean logEnable;

    public static int getReportInterval() {
        return reportInterval;
    }

    public static void setReportInterval(int reportInterval) {
        // Values at or below the 5000 ms minimum become 5000: 3000 gives 5000, while 6000 is kept.
        if (reportInterval <= MIN_REPORT_INTERVAL) {
            HumanActivitiesConfig.reportInterval = MIN_REPORT_INTERVAL;
        } else {
            HumanActivitiesConfig.reportInterval = reportInterval;
        }
    }
}
