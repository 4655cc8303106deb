/*
 * Hashes data followed by the device ID's UTF-8 bytes as one stream, so changing the order or the
 * encoding changes the digest; empty data is accepted.
 */
package com.milavan.btlibrary.printer;

import java.security.MessageDigest;

/**
 * 打印机认证摘要：MD5(数据 + 设备 ID)
 */
public class md5 {

    /**
     * @return 16 字节摘要；参数为空或计算失败时为 null
     */
    public static byte[] chackAandID(byte[] data, String deviceId) {
        if (data == null || deviceId == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            digest.update(deviceId.getBytes("UTF-8"));
            return digest.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
