/*
 * Converts strings to booleans and numbers, returning a default instead of throwing. Each
 * single-argument form forwards to its two-argument form with false or zero; null or empty input
 * returns the default before any parsing is tried.
 */
package com.milavan.joystick.utils;

import android.text.TextUtils;

public class ParseUtils {

    public static boolean parseBoolean(String b) {
        return parseBoolean(b, false);
    }

    public static boolean parseBoolean(String b, boolean defaultValue) {
        if (TextUtils.isEmpty(b)) {
            return defaultValue;
        }
        try {
            // Boolean.parseBoolean never throws and is true only for "true" in any letter case, so
            // other text such as "yes" gives false even when the default is true.
            return Boolean.parseBoolean(b);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String d) {
        return parseDouble(d, 0D);
    }

    public static float parseFloat(String f) {
        return parseFloat(f, 0F);
    }

    public static int parseInt(String i) {
        return parseInt(i, 0);
    }

    public static long parseLong(String l) {
        return parseLong(l, 0L);
    }

    public static double parseDouble(String d, double defaultValue) {
        if (TextUtils.isEmpty(d)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(d);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String f, float defaultValue) {
        if (TextUtils.isEmpty(f)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(f);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseInt(String i, int defaultValue) {
        if (TextUtils.isEmpty(i)) {
            return defaultValue;
        }
        try {
            // Any parse failure gives the default, e.g. "12a", or "3000000000", which exceeds the
            // int range.
            return Integer.parseInt(i);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String l, long defaultValue) {
        if (TextUtils.isEmpty(l)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(l);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long decodeLong(String l) {
        return decodeLong(l, 0L);
    }

    public static long decodeLong(String l, long defaultValue) {
        if (TextUtils.isEmpty(l)) {
            return defaultValue;
        }
        try {
            // Long.decode accepts sign and radix prefixes: "0x1F" and "#1F" give 31 and "010"
            // gives 8, unlike parseLong.
            return Long.decode(l);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
