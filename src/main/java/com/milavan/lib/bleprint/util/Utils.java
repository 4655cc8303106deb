/*
 * Hex helpers: one formats bytes as space-separated two-digit hex, and the other decodes such hex
 * text back into bytes and reads them as GBK text.
 */
package com.milavan.lib.bleprint.util;

public class Utils {

    //二进制转十六进制字符串
    public static String bytesToHexString(byte[] src, int length) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null for a null or empty array. Otherwise it formats the first length bytes, so
        // {0x0A, (byte) 0xFF} with length 2 gives "0a ff " with a trailing space. A length above
        // src.length throws ArrayIndexOutOfBoundsException.
        if (src == null || src.length <= 0) {
            return null;
        }
        int v;
        String hv;
        for (int i = 0; i < length; i++) {
            // The & 0xFF turns a negative byte such as -1 into 255, so toHexString gives "ff"
            // instead of "ffffffff".
            v = src[i] & 0xFF;
            hv = Integer.toHexString(v);

            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    public static String hexStringToString2(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        // Spaces are removed first, so the output of bytesToHexString can be passed straight back
        // in. The length / 2 division drops an odd trailing digit.
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that fails to parse has its stack trace printed and leaves that byte as
                // 0.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2).substring(0, 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If GBK decoding throws, s stays the space-stripped hex string and is returned as it
            // is.
            s = new String(baKeyword, "gbk");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }
}
