/*
 * Static null-tolerant string helpers: containment checks, emptiness and blankness tests, joining
 * a collection, removing the station-address marker, null-to-empty conversion, and comparing
 * dot-separated numeric version strings.
 */
package com.milavan.station.foundation.toolkit.text;

import java.util.Collection;

public class StringUtil {

    // 驿站地址三个小箭头
    public static final String THREE_ARRAW = "^^^";

    /**
     * 判断 source 中是否包含 content
     */
    public static boolean contains(String source, String content) {
        if (source == null || content == null) {
            return false;
        }
        // An empty content is found at index 0, so contains("abc", "") is true.
        int index = source.indexOf(content);
        return index >= 0;
    }

    public static boolean isEmpty(String source) {
        if (source == null || "".equals(source)) {
            return true;
        }
        return false;
    }

    public static boolean isNotBlank(String source) {
        return !isBlank(source);
    }

    public static boolean isBlank(String source) {
        int strLen;
        // Null and "" skip the loop and fall through to true; otherwise any character that
        // Character.isWhitespace rejects makes it false, so " \t" is blank but " a" is not.
        if (source != null && (strLen = source.length()) != 0) {
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(source.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean contains(String[] sources, String source) {
        if (sources != null && source != null) {
            for (String item : sources) {
                // Calling equals on the non-null source lets null entries in the array be skipped
                // instead of throwing.
                if (source.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 拼接字符串链表
     */
    public static String join(Collection source, String splitString) {
        StringBuffer result = new StringBuffer();
        // headToken puts the separator before every item except the first: [a, b, c] with ","
        // gives "a,b,c", and an empty collection gives "". Items must be non-null because toString
        // is called on each.
        boolean headToken = true;
        for (Object item : source) {
            if (!headToken) {
                result.append(splitString);
            }
            result.append(item.toString());
            headToken = false;
        }
        return result.toString();
    }


    /**
     * 门店地址Station.address 去三个小箭头
     */
    public static String replaceStationAddress(String source) {
        if (!isEmpty(source)) {
            // Every occurrence is removed, so "A^^^B^^^" becomes "AB"; null and "" are returned as
            // they are.
            source = source.replace(THREE_ARRAW, "");
        }
        return source;
    }

    public static String safeSetString(String source) {
        return source == null ? "" : source;
    }

    public static boolean versionBiggerThan(String versionOne, String versionTwo) {
        // A blank first version never wins; a non-blank first version against a blank second
        // always wins.
        if (StringUtil.isBlank(versionOne)) {
            return false;
        }
        if (StringUtil.isBlank(versionTwo)) {
            return true;
        }
        String[] versionTwoArray = versionTwo.split("\\.");
        String[] versionOneArray = versionOne.split("\\.");
        int min = Math.min(versionOneArray.length, versionTwoArray.length);
        // Segments are compared as integers, so "1.10.0" beats "1.9.5" at the second segment (10 >
        // 9); a non-numeric segment throws NumberFormatException.
        for (int i = 0; i < min; i++) {
            int versionOneValue = Integer.parseInt(versionOneArray[i]);
            int versionTwoValue = Integer.parseInt(versionTwoArray[i]);
            if (versionOneValue > versionTwoValue) {
                return true;
            } else if (versionOneValue < versionTwoValue) {
                return false;
            }
        }
        // With an equal common prefix the longer string wins, so "1.2.0" counts as bigger than
        // "1.2", while "1.2" against "1.2" is false.
        if (versionOneArray.length > versionTwoArray.length) {
            return true;
        }
        return false;
    }
}
