package app.util;

import cn.hutool.core.io.IORuntimeException;
import cn.hutool.crypto.asymmetric.KeyType;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Static helpers that encrypt with a CipherEngine and return raw bytes, hex, BCD or Base64 text.
 */
public final class CipherHelper {
    /**
     * @param alg     算法
     * @param data    被加密的IO流
     * @param keyType 密钥类型
     */
    public static byte[] encryptStreamToBytes(CipherEngine alg, InputStream data, KeyType keyType) throws IORuntimeException {
        // The whole stream is read into memory before encryption.
        return alg.encrypt(StreamUtils.readBytes(data), keyType);
    }

    /**
     * @param alg     算法
     * @param data    被加密的字符串
     * @param keyType 密钥类型
     */
    public static byte[] encryptTextToBytes(CipherEngine alg, String data, KeyType keyType) {
        // Text is encoded as UTF-8 before encryption.
        return alg.encrypt(StringUtils3.utf8Bytes(data), keyType);
    }

    public static byte[] encryptTextPairToBytes(CipherEngine alg, String msg1, String msg2, KeyType keyType) {
        // Both messages go through a single toBytes and encrypt call, which yields one ciphertext.
        return alg.encrypt(StringUtils3.toBytes(msg1, msg2), keyType);
    }


    /**
     * 加密字符串
     *
     * @param alg     算法
     * @param data    被加密的字符串
     * @param charset 加密前编码
     * @param keyType 密钥类型
     */
    public static byte[] encryptTextWithCharsetToBytes(CipherEngine alg, String data, Charset charset,
                                                       KeyType keyType) {
        return alg.encrypt(StringUtils3.toBytes(data, charset), keyType);
    }


    /**
     * 加密
     *
     * @param alg     算法
     * @param data    被加密的IO流
     * @param keyType 密钥类型
     */
    public static String encryptStreamToHex(CipherEngine alg, InputStream data, KeyType keyType) {
        // Unlike encryptStreamToBytes, the stream is handed to the engine unread.
        return HexUtils.encode(alg.encrypt(data, keyType));
    }

    public static String encryptTextToHex(CipherEngine alg, String data, KeyType keyType) {
        // No charset is passed, so the encoding is left to the engine's two-argument overload.
        return HexUtils.encode(alg.encrypt(data, keyType));
    }

    /**
     * 加密字符串
     *
     * @param alg     算法
     * @param data    被加密的字符串
     * @param charset 加密前编码
     * @param keyType 密钥类型
     */
    public static String encryptTextWithCharsetToHex(CipherEngine alg, String data, Charset charset,
                                                     KeyType keyType) {
        return HexUtils.encode(alg.encrypt(data, charset, keyType));
    }


    /**
     * @param alg     算法
     * @param keyType 密钥类型
     */
    public static String encryptBytesToHex(CipherEngine alg, byte[] bytes, KeyType keyType) {
        return HexUtils.encode(alg.encrypt(bytes, keyType));
    }

    /**
     * 加密字符串
     *
     * @param alg     算法
     * @param data    被加密的字符串
     * @param keyType 密钥类型
     */
    public static String encryptTextToBcd(CipherEngine alg, String data, KeyType keyType) {
        // BCD output always encodes the input text as UTF-8.
        return alg.encryptBcd(data, keyType, Charsets.CHARSET_UTF_8);
    }

    /**
     * 加密字符串
     *
     * @param alg     算法
     * @param data    被加密的字符串
     * @param keyType 密钥类型
     * @param charset 字符集
     */
    public static String encryptTextWithCharsetToBase64(CipherEngine alg, String data, KeyType keyType,
                                                        Charset charset) {
        // This helper uses Base64Utils2, while the other Base64 helpers use Base64Codec.
        return Base64Utils2.encode(alg.encrypt(data, charset, keyType));
    }


    /**
     * 加密
     *
     * @param alg     CipherEngine
     * @param data    被加密的IO流
     * @param keyType 密钥类型
     */
    public static String encryptStreamToBase64(CipherEngine alg, InputStream data, KeyType keyType) {
        // Same as encryptStreamToHex, except the ciphertext is encoded as Base64.
        return Base64Codec.encode(alg.encrypt(data, keyType));
    }

    /**
     * 加密字符串
     *
     * @param alg     算法
     * @param data    被加密的字符串
     * @param keyType 密钥类型
     */
    public static String encryptTextToBase64(CipherEngine alg, String data, KeyType keyType) {
        return Base64Codec.encode(alg.encrypt(data, keyType));
    }


    /**
     * 加密字符串
     *
     * @param alg     算法
     * @param data    被加密的字符串
     * @param charset 字符集
     * @param keyType 密钥类型
     */
    public static String encryptTextWithCharsetToBase64Alt(CipherEngine alg, String data, Charset charset,
                                                           KeyType keyType) {
        // Same job as encryptTextWithCharsetToBase64, but with Base64Codec and charset placed
        // before keyType.
        return Base64Codec.encode(alg.encrypt(data, charset, keyType));
    }

    /**
     * 加密
     *
     * @param alg     算法
     * @param data    被加密的bytes
     * @param keyType 密钥类型
     */
    public static String encryptBytesToBase64(CipherEngine alg, byte[] data, KeyType keyType) {
        return Base64Codec.encode(alg.encrypt(data, keyType));
    }
}
