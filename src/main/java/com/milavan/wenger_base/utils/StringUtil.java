package com.milavan.wenger_base.utils;

/**
 * Small text helpers of the wenger modules.
 */
public class StringUtil {

    /** True for null, empty text or text of blanks only. */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Pads str with "0" on the left up to strLength characters; longer text is returned as is. */
    public static String addZeroForNum(String str, int strLength) {
        if (str == null) {
            str = "";
        }
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < strLength) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** Drops spaces, tabs and line breaks. */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("\\s*|\t|\r|\n", "");
    }
}
