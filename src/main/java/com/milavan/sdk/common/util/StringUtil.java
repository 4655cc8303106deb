/*
 * Null-tolerant string helpers for truncating with an ellipsis, testing for empty or blank text,
 * checking containment, joining a collection, removing a fixed separator from addresses and
 * comparing dotted numeric versions. Null input gives a default result instead of an exception in
 * every helper except join. versionBiggerThan can also throw on parts that are not numbers.
 */
package com.milavan.sdk.common.util;

import com.taobao.verify.Verifier;

import java.util.Collection;
import java.util.Iterator;

public class StringUtil {
    /**
     * The separator that replaceStationAddress strips out of addresses.
     */
    public static final String THREE_ARRAW = "^^^";

    public StringUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

    }

    public static void main(String[] args) {
        // The first two strings are shorter than 5 and print unchanged; the last two both print
        // "abcd...".
        System.out.println(appendDot("abc", 5));
        System.out.println(appendDot("abcd", 5));
        System.out.println(appendDot("abcde", 5));
        System.out.println(appendDot("abcdef", 5));
    }

    public static String appendDot(String str, int length) {
        // A string at least length long keeps its first length - 1 characters plus "...", so the
        // result is two characters longer than the limit. A length below 1 throws for any non-null
        // string.
        return str != null && str.length() >= length?str.substring(0, length - 1) + "...":str;
    }

    /**
     * 判断字符串是否为空
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Only null and the zero-length string count, so " " is not empty here, though isBlank
        // treats it as blank.
        return str == null || "".equals(str);
    }

    public static void replaceWithStar(String str, int start, int length) {
        if(isEmpty(str)) {
        }
    }

    /**
     * 判断字符串中是否有非空白的字符
     * @return
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isBlank(String str) {
        // Null, the zero-length string and all-whitespace strings give true; the loop returns
        // false at the first non-whitespace character.
        if(str != null) {
            int strLen = str.length();
            if(strLen != 0) {
                for(int i = 0; i < strLen; ++i) {
                    if(!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }

                return true;
            }
        }

        return true;
    }

    public static String safeSetString(String value) {
        return value == null?"":value;
    }

    public static boolean contains(String str, String searchStr) {
        // Either argument null gives false; an empty searchStr is found in any non-null str.
        return str != null && searchStr != null?str.indexOf(searchStr) >= 0:false;
    }

    public static boolean contains(String[] array, String objectToFind) {
        if(array != null && objectToFind != null) {
            for(String element : array) {
                // Calling equals on objectToFind lets null array elements be passed over without
                // an exception.
                if(objectToFind.equals(element)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 把集合拼接成用指定分隔符分隔的字符串
     * @param collection
     * @param separator
     * @return
     */
    public static String join(Collection collection, String separator) {
        // The flag puts the separator only between items: [a, b, c] with ", " gives "a, b, c". An
        // empty collection gives an empty string, and a null collection or item throws.
        boolean firstItem = true;
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = collection.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            if(!firstItem) {
                buffer.append(separator);
            }
            buffer.append(item.toString());
            firstItem = false;
        }
        return buffer.toString();
    }

    /**
     * 去掉门店地址中的分隔符
     * @param address
     * @return
     */
    public static String replaceStationAddress(String address){
        String str = address;
        if(!isEmpty(str)){
            // Every occurrence is removed; null and empty input come back as given.
            str = str.replace(THREE_ARRAW, "");
        }
        return str;
    }

    /**
     * 比较版本号大小 Version1是否大于Version2
     * @param Version1
     * @param Version2
     * @return true/false
     */
    public static boolean versionBiggerThan(String Version1,String Version2){
        boolean compareResult = false;
        // Parts are compared as numbers, left to right, over the shorter length, and the first
        // difference decides. "1.10" beats "1.9" and "1.2.1" beats "1.2". Equal strings give
        // false, a blank Version2 against a non-blank Version1 gives true, and a part that is not
        // a number throws NumberFormatException.
        if(!isBlank(Version1) && !isBlank(Version2)){
            String[] ver2Arr = Version2.split("\\.");
            String[] ver1Arr = Version1.split("\\.");
            int len = Math.min(ver1Arr.length , ver2Arr.length);
            for(int i = 0 ; i < len ; i++){
                int ver1Token = Integer.parseInt(ver1Arr[i]);
                int ver2Token = Integer.parseInt(ver2Arr[i]);
                if(ver1Token > ver2Token){
                    return true;
                }else if(ver1Token < ver2Token){
                    return false;
                }
            }
            if(ver1Arr.length > ver2Arr.length){
                return true;
            }
        }else if(!isBlank(Version1)){
            compareResult = true;
        }
        return compareResult;
    }
}
