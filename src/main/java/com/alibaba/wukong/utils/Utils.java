package com.alibaba.wukong.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Value helpers of the Wukong SDK: null-safe unboxing of the packed models' fields, URL encoding
 * for header values and hex digests.
 */
public final class Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Utils() {
    }

    /** UTF-8 URL encoding; null gives "". */
    public static String utf8Encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static long longValue(Long value) {
        return value == null ? 0L : value;
    }

    public static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    public static boolean booleanValue(Boolean value) {
        return value != null && value;
    }

    /** Lower-case hex of the digest of data with the named algorithm, e.g. "MD5"; "" if unknown. */
    public static String digestToHex(byte[] data, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                chars[2 * i] = HEX[(digest[i] >> 4) & 0xf];
                chars[2 * i + 1] = HEX[digest[i] & 0xf];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
