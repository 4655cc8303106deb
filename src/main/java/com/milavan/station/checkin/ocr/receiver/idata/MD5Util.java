/*
 * Turns a string into its MD5 digest written as uppercase hexadecimal, the form
 * IDataOCRImageReceiver uses for scanner image file names.
 */
package com.milavan.station.checkin.ocr.receiver.idata;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Each byte is masked to 0..255 and padded to two digits, so 0x0A gives "0a" ("0A" uppercased)
     * and a 16-byte digest always gives 32 characters. Null input gives null.
     */
    public static final String byteArrToHexStr(byte[] byteArray, boolean upperCase) {
        if (byteArray == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {
            int v = byteArray[i] & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        String str = sb.toString();
        return upperCase ? str.toUpperCase() : str;
    }

    public static final byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        if (data == null) {
            return null;
        }
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        return messageDigest.digest(data);
    }

    /**
     * Returns null for null or empty input or when hashing throws; otherwise it hashes the UTF-8
     * bytes.
     */
    public static final String md5Str(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            byte[] md5 = md5(str.getBytes("UTF-8"));
            if (md5 == null) {
                return null;
            }
            return byteArrToHexStr(md5, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
