// Stand-in for the biometrics SDK's log: writes to android.util.Log under one tag.
package com.alibaba.security.biometrics.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "biometrics";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
