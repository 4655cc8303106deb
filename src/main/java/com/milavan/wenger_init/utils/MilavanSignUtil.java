/*
 * Computes an HMAC-SHA1 signature over a text built from a product key and a timestamp, keyed by a
 * secret, and returns it as uppercase hex. milavanSign builds the text, runs the MAC and hands the
 * bytes to bytesToHex. main only prints a sample signature.
 */
package com.milavan.wenger_init.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MilavanSignUtil {

    // 定义16进制字符数组，用于将字节转换为16进制字符串
    private static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();

    /**
     * 将字节数组转换成小写的16进制字符串 (私有辅助方法)
     */
    private static String bytesToHex(byte[] bytes) {
        // Each byte yields two characters, so the 20-byte SHA-1 MAC becomes 40 characters.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, keeping both indexes in
            // 0..15; 255 gives "ff".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 计算签名。
     *
     * @param productKey 替换后的实际 productKey
     * @param timestamp  当前的时间戳（毫秒）
     * @param secret     签名密钥
     * @return 返回大写的 HMAC-SHA1 签名字符串
     */
    public static String milavanSign(String productKey, String timestamp, String secret) {
        try {
            // 1. 拼装待签名字符串
            // 格式：productKey + productKey的值 + timestamp + timestamp的值
            String clearText = String.format("productKey%stimestamp%s", productKey, timestamp);

            // 2. 计算 HMAC-SHA1 哈希值
            Mac mac = Mac.getInstance("HmacSHA1");
            // A null secret throws NullPointerException here, which the catch below does not
            // handle.
            SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1");
            mac.init(keySpec);
            // For productKey "k1" and timestamp "100", the MAC input is the UTF-8 bytes of
            // "productKeyk1timestamp100". A null argument is formatted as the text "null" rather
            // than failing.
            byte[] hash = mac.doFinal(clearText.getBytes(StandardCharsets.UTF_8));

            // 3. 将字节数组转换为小写 16 进制，并全部转为大写
            return bytesToHex(hash).toUpperCase();

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Wraps the checked exceptions as unchecked, so callers need no throws clause.
            throw new RuntimeException("计算 HMAC-SHA1 签名失败", e);
        }
    }

    /**
     * Standalone demo with fixed sample inputs; nothing else in this code calls it.
     */
    public static void main(String[] args) {
        // 模拟配置信息
        String productKey = "test_key_123";
        String timestamp = "1698765432100";
        String secret = "test_secret_abc";

        String sign = milavanSign(productKey, timestamp, secret);
        System.out.println("生成的签名: " + sign);
    }
}
