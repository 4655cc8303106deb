// Stand-in for the Aliyun OSS Android SDK's clock: the local time (no server clock skew is known).
package com.alibaba.sdk.android.oss.common.utils;

public class DateUtil {
    public static long getFixedSkewedTimeMillis() {
        return System.currentTimeMillis();
    }
}
