// Stand-in for the Havana login SDK's login-in-progress flags.
package com.taobao.login4android.constants;

import android.content.Context;

public class LoginStatus {
    private static volatile boolean logining;
    private static volatile long lastRefreshCookieTime;

    public static void init(Context context) {
        logining = false;
    }

    public static boolean isLogining() {
        return logining;
    }

    public static void setLogining(boolean value) {
        logining = value;
    }

    public static void resetLoginFlag() {
        logining = false;
    }

    public static void setLastRefreshCookieTime(long time) {
        lastRefreshCookieTime = time;
    }

    public static long getLastRefreshCookieTime() {
        return lastRefreshCookieTime;
    }
}
