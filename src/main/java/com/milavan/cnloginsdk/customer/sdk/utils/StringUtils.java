package com.milavan.cnloginsdk.customer.sdk.utils;

/**
 * String checks of the member SDK.
 */
public class StringUtils {

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
