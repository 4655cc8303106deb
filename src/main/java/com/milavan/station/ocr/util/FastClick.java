package com.milavan.station.ocr.util;

/**
 * Throttles repeated taps: a tap within the interval of the previous accepted one counts as fast.
 */
public class FastClick {
    private final long intervalMs;
    private long lastClickTime;

    public FastClick(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
