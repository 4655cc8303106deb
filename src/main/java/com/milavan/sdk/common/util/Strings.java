/*
 * Substring helpers that clamp indices larger than the string's length to that length instead of
 * throwing; the class cannot be instantiated.
 */
package com.milavan.sdk.common.util;

import com.taobao.verify.Verifier;

public class Strings {
    private Strings() throws IllegalAccessException {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        throw new IllegalAccessException();
    }

    public static String substringMaximally(String str, int length) {
        length = length > str.length()?str.length():length;
        // "abc" with 5 gives the empty string; with 1 it gives the tail "bc".
        return str.substring(length);
    }

    public static String substringMaximally(String str, int start, int end) {
        start = start > str.length()?str.length():start;
        end = end > str.length()?str.length():end;
        return str.substring(start, end);
    }
}
