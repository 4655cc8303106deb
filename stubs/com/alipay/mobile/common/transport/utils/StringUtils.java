// Stand-in for the mPaaS transport's string helpers (not served by any registry).
package com.alipay.mobile.common.transport.utils;

public class StringUtils {

    /** True when both are null or both hold the same characters. */
    public static boolean equals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
