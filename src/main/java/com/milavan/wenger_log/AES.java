/*
 * Text encryption for log lines. Both methods hash the key text with MD5 into a 16-byte AES key
 * and run AES/ECB/PKCS5Padding over UTF-8 bytes, with cipher text carried as unwrapped Base64, so
 * decrypt reverses encrypt only with the same key text.
 */
package com.milavan.wenger_log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts log lines with AES under a key derived from a text (its MD5), as Base64.
 */
public final class AES {
    private AES() {
    }

    /** The encrypted text; the plain text itself when it can't be encrypted. */
    public static String encrypt(String content, String key) {
        if (content == null) {
            return "";
        }
        try {
            // A null key is hashed as empty text rather than failing.
            byte[] raw = MessageDigest.getInstance("MD5").digest(
                    (key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // On any failure the input comes back unchanged, so the output is not always Base64
            // cipher text.
            return content;
        }
    }

    public static String decrypt(String content, String key) {
        if (content == null) {
            return "";
        }
        try {
            byte[] raw = MessageDigest.getInstance("MD5").digest(
                    (key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
            byte[] out = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Failure yields empty text, e.g. for input that is not Base64, that was encrypted
            // under another key, or that is plain text returned by encrypt's fallback.
            return "";
        }
    }
}
