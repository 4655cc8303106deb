/*
 * Thin facade over android.util.Base64: each constant mirrors the platform flag and each method
 * forwards its arguments unchanged. Flags can therefore be combined the same way, e.g. NO_WRAP |
 * URL_SAFE.
 */
package com.milavan.sdk.common.util;

/**
 * Base64 with Android's flags (e.g. 8 = URL_SAFE); the platform's coder does the work.
 */
public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;
    public static final int NO_PADDING = android.util.Base64.NO_PADDING;
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;
    public static final int URL_SAFE = android.util.Base64.URL_SAFE;

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    /**
     * Like the platform coder, this throws IllegalArgumentException when the input is not valid
     * Base64.
     */
    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
