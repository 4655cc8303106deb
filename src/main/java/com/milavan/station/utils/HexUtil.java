/*
 * Converts between bytes and hex text, and encrypts or decrypts strings with Blowfish in CFB8 mode
 * without padding. encrypt and decrypt share one key read from configuration when the class loads.
 * Both derive an 8-byte IV from the first eight characters of DigestUtils.md5ToHex of that key and
 * carry ciphertext as Base64 text. Both log failures and return null rather than throw.
 */
package com.milavan.station.utils;

import android.taobao.windvane.util.DigestUtils;
import android.util.Base64;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.TLogWrapper;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.DeviceFeatureHelper;

/**
 * hex util
 */
public class HexUtil {
    /**
     * Read once at class initialization; text encrypted here decrypts only under the same
     * configured value.
     */
    private static final String sKey
            = DeviceFeatureHelper.getConfigValue(MilavanRuntime.getInstance().getApplication(), "HEX_UTIL_KEY");


    /**
     * Emits two lowercase digits per byte, padding values under 16 with a leading 0: byte 10 gives
     * "0a", and byte -1 masks to 255 and gives "ff". An empty array returns null, not an empty
     * string.
     */
    public static String bytesToHexString(byte[] bytes) {
        int length = bytes.length;
        String result = null;
        if (length != 0) {
            StringBuilder builder = new StringBuilder("");
            for (int j = 0; j < bytes.length; j++) {
                int value = 0xFF & bytes[j];
                String hex = Integer.toHexString(value);
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            result = builder.toString();
        }
        return result;
    }


    /**
     * Index of c among the upper-case hex digits, so 'A' gives 10; a character outside that set
     * gives -1.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    public static String decrypt(String encryptText) {
        byte[] plainBytes = null;
        try {
            String keyString = sKey;
            String md5Key = DigestUtils.md5ToHex(keyString);
            // Blowfish has an 8-byte block and needs an 8-byte IV; eight hex characters give eight
            // bytes.
            String ivString = md5Key.substring(0, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "Blowfish");
            IvParameterSpec ivSpec = new IvParameterSpec(ivString.getBytes());
            Cipher cipher = Cipher.getInstance("Blowfish/CFB8/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec, ivSpec);
            // Flag 0 is Base64.DEFAULT, the same flag encrypt uses when producing the text.
            plainBytes = cipher.doFinal(Base64.decode(encryptText.getBytes(), 0));
            return new String(plainBytes, "UTF-8");
        } catch (Exception e) {
            TLogWrapper.loge("HexUtil", "AUS", "decrypt encryptText: " + encryptText + "ex: " + e.getMessage());
        }
        return null;
    }

    public static String encrypt(String plainText) {
        String result = null;

        try {
            String keyString = sKey;
            String md5Key = DigestUtils.md5ToHex(keyString);
            String ivString = md5Key.substring(0, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "Blowfish");
            IvParameterSpec ivSpec = new IvParameterSpec(ivString.getBytes());
            Cipher cipher = Cipher.getInstance("Blowfish/CFB8/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; with CFB8 and no padding, the ciphertext has as many
            // bytes as the plaintext.
            cipher.init(1, keySpec, ivSpec);
            byte[] cipherText = cipher.doFinal(plainText.getBytes());
            // DEFAULT wraps the encoded output with line breaks.
            result = android.util.Base64.encodeToString(cipherText, android.util.Base64.DEFAULT);
            return result;
        } catch (Exception e) {
            TLogWrapper.loge("HexUtil", "AUS", "encrypt ex: " + e.getMessage());
        }

        return result;
    }


    /**
     * Reads characters in pairs after upper-casing, so "0a" and "0A" both give byte 10. A trailing
     * odd character is ignored, and null or empty input returns null.
     */
    public static byte[] hexStringToBytes(String hexString) {

        if ((hexString != null) && (!hexString.equals(""))) {
            String upper = hexString.toUpperCase();
            int length = upper.length() / 2;
            char[] chars = upper.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int pos = j * 2;
                // Shift binds tighter than &, so this moves the high digit into the upper four
                // bits, masked to 8 bits. OR-ing the low digit completes the byte: "7F" gives 0x70
                // | 0x0F = 127.
                int high = 0xFF & charToByte(chars[pos]) << 4;
                int value = charToByte(chars[(pos + 1)]) | high;
                bytes[j] = (byte) (value & 0xFF);
            }
            return bytes;
        } else {
            return null;
        }
    }

}
