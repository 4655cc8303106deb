// Stand-in for the Aliyun OSS Android SDK's log switch.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    private static volatile boolean enabled;

    public static void enableLog() { enabled = true; }

    public static void disableLog() { enabled = false; }

    public static boolean isEnableLog() { return enabled; }

    /**
     * OSSClient in these stubs never calls these methods.
     */
    public static void logDebug(String msg) {
        if (enabled) {
            Log.d("OSS", msg);
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i("OSS", msg);
        }
    }
}
