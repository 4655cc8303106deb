/*
 * Builds identifiers and check strings with one Encryptor created from a fixed key at class load.
 * The two-argument makeTokenId prefixes a lowercase hex MD5 of the salted device id, while the
 * no-argument form returns "U" plus a dashless random UUID. makeTimestamp pairs a random
 * eight-digit number with its XOR hex encoding, which decryptXOR reverses.
 */
package com.alibaba.umid.client.utils;

import java.security.SecureRandom;
import java.util.UUID;

public class CommonUtil {
    /**
     * 业务线ID
     */
    public interface BU_SYMBOL {
        public static final String ALIYUN = "Y";
        public static final String TAOBAO = "T";
        public static final String ALIPAY = "P";
        public static final String B2B = "B";
    }

    private static String TIMESTAMP_KEY = "TIMESTAMP_KEY_PLACEHOLDER";

    private static final int    TIMESTAMP_LENGTH = 8;

    private static final String TIMESTAMP_SOURCE = "00000000";

    private static Encryptor encryptor = null;

    static {
        // A failed construction leaves encryptor null; token and decrypt calls then return empty
        // strings.
        try {
            encryptor = new Encryptor(TIMESTAMP_KEY);
        } catch (Exception e) {
        }
    }

    private CommonUtil() {
    }

    public static String makeTokenId(String token_id_prefix, String deviceId) {
        String cryptoDivicedId = "";
        if (encryptor != null) {
            cryptoDivicedId = encryptor.encryptMD5(deviceId + "TOKEN_SALT_PLACEHOLDER");
            return token_id_prefix + cryptoDivicedId;
        }
        // Without an encryptor the prefix is dropped and an empty string is returned.
        return cryptoDivicedId;
    }

    public static String makeTokenId() {
        String str = UUID.randomUUID().toString();
        str = "U" + str.replace("-", "");
        return str;
    }

    public static String makeTimestamp() throws Exception {
        SecureRandom random = new SecureRandom();
        // The bound is exclusive, so values run 0 to 99999998 and never exceed eight digits.
        int randomNumber = random.nextInt(99999999);
        String timestamp = process8BitStr(randomNumber);
        String crypModStr = encryptor.encryptXOR(timestamp);
        // Digits are single GBK bytes, so the result is 8 digits followed by 16 hex characters.
        return timestamp + crypModStr;
    }

    public static String decryptXOR(String source) {
        String result = "";
        try {
            if (encryptor != null) {
                result = encryptor.decryptXOR(source);
            }
        } catch (Exception e) {}
        return result;
    }

    /**
     * 获取8位数字，不足位使用固定数据补齐
     */
    private static String process8BitStr(int data) {
        String str = String.valueOf(data);
        if (str.length() == TIMESTAMP_LENGTH) {
            return str;
        } else {
            // Left-pads with zeros, for example 4217 becomes "0000" + "4217" = "00004217".
            return TIMESTAMP_SOURCE.substring(0, TIMESTAMP_LENGTH - str.length()) + str;
        }
    }
}
