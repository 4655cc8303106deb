package com.milavan.wireless.cndevice.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits strings on a literal separator (not a regex), keeping empty parts.
 */
public class StringUtils {

    public static String[] split(String str, String separator) {
        return split(str, separator, -1);
    }

    /** At most max parts when max > 0; the last part keeps the rest of the string. */
    public static String[] split(String str, String separator, int max) {
        if (str == null) {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((max <= 0 || parts.size() < max - 1) && (index = str.indexOf(separator, start)) >= 0) {
            parts.add(str.substring(start, index));
            start = index + separator.length();
        }
        parts.add(str.substring(start));
        return parts.toArray(new String[0]);
    }
}
