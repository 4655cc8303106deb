package app.util;

import cn.hutool.crypto.symmetric.AES;

/**
 * AES with a given key (ECB, PKCS5 padding): decryptStr takes Base64 or hex ciphertext,
 * encryptBase64 returns Base64.
 */
public final class AesCryptoFactory {

    public static AES create(byte[] key) {
        return new AES(key);
    }
}
