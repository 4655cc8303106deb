package com.milavan.cabinet.iot.common.http;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;

/**
 * Called after a gateway call failed for want of network. The network layer rebuilds its
 * connection on the next call; this records the failures (at most one log line per
 * {@link #MIN_INTERVAL_MS}) so the count can be read.
 */
public class MtopHackHelper {
    private static final String TAG = "MtopHackHelper";
    static final long MIN_INTERVAL_MS = 30 * 1000L;
    private static long lastLog = 0;
    private static int failures = 0;

    public static synchronized void keepConnect() {
        failures++;
        long now = System.currentTimeMillis();
        if (now - lastLog >= MIN_INTERVAL_MS) {
            lastLog = now;
            IOTLogUtils.i(TAG, "network error, connection is rebuilt on the next call (failures: " + failures + ")");
        }
    }

    public static synchronized int getFailureCount() {
        return failures;
    }
}
