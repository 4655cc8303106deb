/*
 * Encrypts and decrypts strings with AesCryptoFactory, building a new cipher object from the given
 * key on each call. decryptWithVer picks the key by a version name. In the default-key environment
 * an unknown version falls back to DEFAULT_KEY; otherwise it fails with a DecryptError.
 */
package com.milavan.print.core.template.util;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.message.exception.MessageException;

import java.util.HashMap;
import java.util.Map;

import app.util.AesCryptoFactory;
import app.util.CacheUtils;

public class AesUtils {
    // 16-byte key placeholder
    public static final byte[] DEFAULT_KEY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    // 16-byte key placeholder
    public static final byte[] TEMPLATE_KEY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Maps a version name to its key. It is filled once in the static block below and only read
     * afterwards.
     */
    private static final Map<String, byte[]> KEYS = new HashMap<>();
    static {
        // 16-byte key placeholder
        KEYS.put("waybill_print_xiaohongshu_secret", new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    public static String decrypt(String t, byte[] key) {
        return AesCryptoFactory.create(key).decryptStr(t);
    }

    public static String decryptWithVer(String t, String ver) {
        // For example, with a version "v9" absent from KEYS, this branch decrypts with
        // DEFAULT_KEY, while the branch below throws a MessageException whose message ends in v9.
        if (EnvHelper.useDefaultKey()) return decrypt(t, CacheUtils.getOrDefault(KEYS, ver, DEFAULT_KEY));
        byte[] key = KEYS.get(ver);
        if (key == null) throw new MessageException(ErrorCode.DecryptError, "not find secret " + ver);
        return decrypt(t, key);
    }

    /**
     * Counterpart of decrypt, built the same way from the given key.
     */
    public static String encrypt(String t, byte[] key) {
        return AesCryptoFactory.create(key).encryptBase64(t);
    }
}
