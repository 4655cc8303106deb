/*
 * Treats a call that comes within 900 ms of the previous call as a fast click; each call stores
 * its own time, and the first call returns false.
 */
package com.milavan.station.utils;

public class FasTClickUtil {

    private static long lastClickTime;
    private static int spaceTime = 900;// 两次点击间隔不超过该毫秒数即视为快速点击

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime > spaceTime) {
            isAllowClick = false;
        } else {
            isAllowClick = true;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }


}
