// Stand-in for the mPaaS CCDN client's time helpers (not served by any registry).
package com.alipay.mobile.network.ccdn.util;

import java.util.Calendar;

public class TimeUtil {
    /** Today as yyyyMMdd in local time, e.g. 20240131. */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The expiry time in ms: the given expiry time, moved by up to offset seconds (a random part,
     * so that entries do not all expire at once); expireTime 0 means no expiry.
     */
    public static long toExpiration(long expireTime, int offsetSeconds) {
        if (expireTime <= 0) {
            return 0;
        }
        return expireTime + (offsetSeconds > 0 ? RandomUtil.randomInt(0, offsetSeconds) * 1000L : 0);
    }
}
