/*
 * Two helpers used when building command text: a check for ASCII letters and an uppercase hex
 * dump.
 */
package com.milavan.btlibrary.util;

/**
 * 指令拼装用的字符串工具
 */
public class StringUtils {

    /**
     * 是否含有英文字母
     */
    public static boolean isContainLetter(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII a-z and A-Z count, so Chinese or full-width letters return false.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字节转大写十六进制字符串，每字节两位，如 {0x0A, -1} 为 "0AFF"
     */
    public static String printHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF keeps negative bytes from sign-extending. For example, 0x05 gives
            // "5", which is then padded to "05".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
}
