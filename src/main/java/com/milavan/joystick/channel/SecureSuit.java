/*
 * Static helpers for AES-GCM encryption of text under one key held in a static field shared by all
 * calls, so registerKey must run before either cipher method. Both cipher methods take the IV as a
 * string and use its ASCII bytes, so the same IV string must be passed to encrypt and decrypt.
 * generateIVString produces a fresh 12-character IV of letters and digits.
 */
package com.milavan.joystick.channel;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureSuit {
    private static final String CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Twelve ASCII characters give twelve IV bytes, the usual GCM nonce length.
     */
    private static final int IV_SIZE = 12;
    /**
     * The 128-bit tag is appended to the ciphertext on encrypt and checked on decrypt.
     */
    private static final int TAG_LENGTH_BIT = 128;
    private static final String ENCRYPTION_ALGORITHM = "AES/GCM/NoPadding";
    private static Key secretKey;

    public static String decryptFromBase64(String encryptedText, String ivText) throws Exception {
        byte[] iv = ivText.getBytes(StandardCharsets.US_ASCII);
        byte[] encryptedData = Base64.decode(encryptedText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
        GCMParameterSpec gcmIv = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmIv);
        // GCM checks the tag here; a different key, IV or altered data makes doFinal throw instead
        // of returning text.
        byte[] decryptedData = cipher.doFinal(encryptedData);
        return new String(decryptedData, StandardCharsets.UTF_8);
    }

    public static String encryptAndBase64(String text, String ivText) throws Exception {
        byte[] iv = ivText.getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
        GCMParameterSpec gcmIv = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmIv);
        byte[] cipherText = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The output is ciphertext plus the 16-byte tag, so a 5-byte text gives 21 bytes and 28
        // Base64 characters.
        return Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    public static String generateIVString() {
        Random rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder(IV_SIZE);
        for (int i = 0; i < IV_SIZE; i++) {
            // Each character is drawn uniformly from 62 ASCII letters and digits.
            sb.append(CHARSET.charAt(rnd.nextInt(CHARSET.length())));
        }
        return sb.toString();
    }

    public static void registerKey(String keyText) {
        if (!TextUtils.isEmpty(keyText)) {
            // Null or empty key text is ignored and any earlier key stays; a key whose byte length
            // is not 16, 24 or 32 makes Cipher.init throw.
            secretKey = new SecretKeySpec(keyText.getBytes(), "AES");
        }
    }
}
