/*
 * Static helpers for strings: null, empty and whitespace checks, substring and array membership
 * tests, joining a collection with a delimiter, removing a marker from an address, and comparing
 * dot-separated numeric versions. No state is shared. isNotEmpty and isNotBlank negate their
 * counterparts, and the address and version methods reuse isEmpty and isBlank.
 */
package com.milavan.wireless.uikit.utils;

import com.taobao.verify.Verifier;

import java.util.Collection;
import java.util.Iterator;

public class StringUtil {
    public static final String THREE_ARRAW = "^^^";

    public StringUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static boolean isEmpty(String str) {
        return (str == null || "".equals(str));
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * True for null, for empty, or when every char passes Character.isWhitespace, so " \t" is
     * blank and " a" is not.
     */
    public static boolean isBlank(String str) {
        if(str == null || str.length() == 0) {
            return true;
        } else {
            for(int i = 0; i < str.length(); ++i) {
                if(!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static String safeSetString(String data){
        if (data==null){
            data = "";
        }
        return data;
    }

    /**
     * Null on either side gives false, and an empty s matches any non-null str because indexOf
     * returns 0.
     */
    public static boolean contains(String str, String s) {
        return str != null && s != null?str.indexOf(s) >= 0:false;
    }

    /**
     * targetValue.equals is called on each entry, so null entries never throw.
     */
    public static boolean contains(String[] arr, String targetValue) {
        if(arr != null && targetValue != null) {
            String[] values = arr;
            int length = arr.length;

            for(int i = 0; i < length; ++i) {
                String s = values[i];
                if(targetValue.equals(s)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String join(Collection s, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        Iterator iter = s.iterator();

        // The loop update appends each element after the body has added the delimiter, so only the
        // first element has no delimiter before it: [a, b, c] with "," gives "a,b,c". An empty
        // collection gives "".
        for(boolean iterFirst = true; iter.hasNext(); buffer.append(iter.next().toString())) {
            if(!iterFirst) {
                buffer.append(delimiter);
            } else {
                iterFirst = false;
            }
        }

        return buffer.toString();
    }

    /**
     * Every occurrence of THREE_ARRAW is removed; null or empty input is returned unchanged.
     */
    public static String replaceStationAddress(String addressStr){
        String newAddress = addressStr;
        if (isEmpty(addressStr)){
            return newAddress;
        }else{
            newAddress = addressStr.replace(THREE_ARRAW, "");
        }
        return newAddress;
    }

    /**
     * True only when currentVersion is strictly newer. A blank current gives false and a blank
     * check gives true. A non-numeric segment throws NumberFormatException.
     */
    public static boolean versionBiggerThan(String currentVersion, String checkVersion) {

        if (isBlank(currentVersion)) {
            return false;
        }
        if (isBlank(checkVersion)) {
            return true;
        }
        boolean newer = false;
        String[] cptArr = currentVersion.split("\\.");
        String[] cptLocalArr = checkVersion.split("\\.");
        int cptMaxLength = Math.min(cptArr.length, cptLocalArr.length);
        boolean isEqual = true;
        // The first differing segment decides, compared as ints: "1.10" against "1.9" gives true
        // since 10 > 9.
        for (int i = 0; i < cptMaxLength; i++) {
            int tempArr = Integer.parseInt(cptArr[i]);

            int localArrTemp = Integer.parseInt(
                    cptLocalArr[i]);
            if (tempArr > localArrTemp) {
                newer = true;
                return newer;
            } else if (tempArr < localArrTemp) {
                newer = false;
                return newer;
            } else {
                isEqual = true;
                newer = false;
            }
        }

        // With all shared segments equal, only a longer current wins: "1.2.1" against "1.2" gives
        // true, and "1.2" against "1.2.0" gives false.
        if (isEqual) {
            if (cptArr.length > cptLocalArr.length) {
                newer = true;
            } else {
                newer = false;
            }
        }
        return newer;
    }

}
