package com.milavan.wireless.locus.util;

/**
 * Text checks of the location module.
 */
public class StringUtils {

    /** True for null, "" and text of whitespace only. */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
