/*
 * Flags a scan that arrives within 100 ms of the previous one, timed with
 * SystemClock.elapsedRealtime under the class lock.
 */
package com.milavan.station.foundation.utils;

import android.os.SystemClock;

public final class DoubleScanUtils {

    private static final long MIN_DELAY_TIME_MS = 100;
    private static long lastScanTime = 0;

    private DoubleScanUtils() {
    }

    public synchronized static boolean isFastClick() {
        long currentTime = SystemClock.elapsedRealtime();
        // The zero check makes the very first call false.
        boolean result = lastScanTime != 0 && (currentTime - lastScanTime) < MIN_DELAY_TIME_MS;
        lastScanTime = currentTime;
        return result;
    }
}
