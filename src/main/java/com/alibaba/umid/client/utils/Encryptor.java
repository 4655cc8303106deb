/*
 * Applies a repeating-key XOR to the GBK bytes of text, writes the result as uppercase hex, and
 * also computes lowercase hex MD5 digests. The constructor fixes the key bytes, which every later
 * call shares. encryptXOR runs the XOR and then byte2hex, and decryptXOR runs hex2byte and then
 * the same XOR back to a GBK string. Both return null for null or empty input, and decryptXOR also
 * returns null on any failure, such as odd-length or non-hex input.
 */
package com.alibaba.umid.client.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryptor {
    private String ENCODING = "GBK";
    private byte   keyBytes[];

    public Encryptor(String token) throws UnsupportedEncodingException {
        keyBytes = token.getBytes(ENCODING);
    }

    public String encryptXOR(String source) throws UnsupportedEncodingException {

        if (source == null || source.length() == 0) {
            return null;
        }

        byte[] strBuff = source.getBytes(ENCODING);
        int kLen = keyBytes.length;
        byte[] resbuff = new byte[strBuff.length];
        for (int i = 0; i < strBuff.length; i++) {
            // The key index wraps, so with a 3-byte key, input byte 4 uses key byte 1.
            resbuff[i] = (byte) (strBuff[i] ^ keyBytes[i % kLen]);
        }
        return byte2hex(resbuff);
    }

    /**
     * XOR with the same key stream is its own inverse, so the identical loop undoes encryptXOR.
     */
    public String decryptXOR(String hex) throws UnsupportedEncodingException {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        int kLen = keyBytes.length;
        try {
            byte[] strBuff = hex2byte(hex);
            byte[] resbuff = new byte[strBuff.length];
            for (int i = 0; i < strBuff.length; i++) {
                resbuff[i] = (byte) (strBuff[i] ^ keyBytes[i % kLen]);
            }
            return new String(resbuff, ENCODING);
        } catch (Exception e) {
            return null;
        }
    }

    public String byte2hex(byte[] b) {
        String hs = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF yields 0 to 255, so byte -1 becomes "ff" rather than "ffffffff".
            String stmp = (Integer.toHexString(b[n] & 0XFF));
            // Single-digit values are zero-padded to keep two characters per byte, for example 10
            // becomes "0a".
            if (stmp.length() == 1) hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs.toUpperCase();
    }

    public byte[] hex2byte(String hex) throws IllegalArgumentException {
        // Odd lengths are rejected; decryptXOR catches this and returns null.
        if ((hex.length() % 2) != 0) {
            throw new IllegalArgumentException();
        }
        char[] arr = hex.toCharArray();
        byte[] b = new byte[hex.length() / 2];
        // each output byte consumes two hex characters
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            // The inner i++ reads the pair's first character, and the loop's own i++ then moves to
            // the next pair.
            String swap = "" + arr[i++] + arr[i];
            int byteint = Integer.parseInt(swap, 16) & 0xFF;
            b[j] = new Integer(byteint).byteValue();
        }
        return b;
    }

    public String encryptMD5(String plainText) {
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }
        // Unlike the XOR methods, this uses the platform default charset.
        instance.update(plainText.getBytes());
        byte[] digesta = instance.digest();

        String encryptStr = new String();
        for (int i = 0; i < digesta.length; i++) {
            byte byte0 = digesta[i];
            // Each nibble maps to '0'+n (48) for 0 to 9 or to 'a'+n-10 (97) for 10 to 15, for
            // example 0xC3 gives "c3", and the output is always 32 characters.
            encryptStr += (char) ((byte0 >>> 4 & 0xf) >= 10 ? (byte0 >>> 4 & 0xf) + 97 - 10
                : (byte0 >>> 4 & 0xf) + 48);
            encryptStr += (char) ((byte0 & 0xf) >= 10 ? (byte0 & 0xf) + 97 - 10 : (byte0 & 0xf)
                + 48);
        }

        return encryptStr;
    }
}
