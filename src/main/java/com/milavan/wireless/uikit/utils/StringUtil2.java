package com.milavan.wireless.uikit.utils;

/**
 * StringUtil's checks plus isValid, for values that may come back as the text "null".
 */
public class StringUtil2 extends StringUtil {

    /** Not blank and not the text "null". */
    public static boolean isValid(String str) {
        return isNotBlank(str) && !"null".equalsIgnoreCase(str.trim());
    }
}
