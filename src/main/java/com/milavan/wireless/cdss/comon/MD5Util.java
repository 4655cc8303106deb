/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as hex; a null input or any
 * exception gives an empty string instead.
 */
package com.milavan.wireless.cdss.comon;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a string, as 32 lower-case hex characters.
 */
public class MD5Util {

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // %02x pads each of the 16 bytes to two digits, and negative bytes print as their
                // unsigned value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
