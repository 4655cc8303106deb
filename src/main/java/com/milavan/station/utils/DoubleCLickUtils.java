/*
 * Tells whether a click follows the previous one too closely, using one timestamp shared by all
 * callers.
 */
package com.milavan.station.utils;

public class DoubleCLickUtils {

    private static long lastClickTime;
    private final static int MIN_DELAY_TIME = 600;  // 两次点击间隔不能少于600ms
    /**
     * Returns true when under 600 ms have passed since the previous call, and updates the
     * timestamp either way. Calls at 1000, 1500 and 2200 ms therefore give false, true, false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
