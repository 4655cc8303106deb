/*
 * Flags calls that come within 600 ms of the previous call, using wall-clock time kept in one
 * static timestamp.
 */
package com.milavan.station.foundation.utils;

/**
 * 防重点击
 */

public class DoubleCLickUtils {

    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 600;

    public static boolean isFastClick() {
        boolean fastClick = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_DELAY_TIME) {
            fastClick = false;
        }
        // Updated even on a fast click, so steady taps 500 ms apart all count as fast.
        lastClickTime = currentTime;
        return fastClick;
    }
}
