/*
 * Hashes strings with MD5 and writes digests as hex. md5Str chains md5 and byteArrToHexStr to
 * produce 32 uppercase hex characters, or null for empty input or any failure.
 */
package com.milavan.station.ocr.receiver.idata;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static final String byteArrToHexStr(byte[] arr, boolean capitalized) {
        if (arr == null) {
            return null;
        }

        // Each byte becomes exactly two characters, so the result length is twice arr.length.
        StringBuilder sb = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Masking turns a signed byte into the range 0..255. For example, byte -1 becomes 0xFF
            // and prints as "ff", and byte 5 pads to "05".
            int intVal = arr[i] & 0xFF;

            if (intVal < 0x10) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(intVal));
        }

        String result = sb.toString();
        return capitalized ? result.toUpperCase() : result;
    }


    public static final byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        if (data == null) {
            return null;
        }

        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        return messageDigest.digest(data);
    }

    public static final String md5Str(String origin) {
        // Both null and "" return null without hashing.
        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        try {
            // With US-ASCII, String.getBytes replaces characters it cannot map with '?', so
            // different non-ASCII inputs can hash to the same value.
            byte[] md5Bytes = md5(origin.getBytes("US-ASCII"));
            if (md5Bytes == null) {
                return null;
            }

            return byteArrToHexStr(md5Bytes, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
