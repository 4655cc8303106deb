/*
 * Static helpers that run a Decryptor over streams, encoded text, strings or byte arrays. The
 * ToString variants decode the plaintext as UTF-8. The Charset variants decrypt to bytes first and
 * then turn them into text with the given charset through StrUtil.str.
 */
package app.util;

import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import java.io.InputStream;
import java.nio.charset.Charset;

public final class CryptoUtils {

    public static byte[] decryptStream(Decryptor decryptor, InputStream input) throws IORuntimeException {
        // Reads the whole stream into a byte array before decrypting, so memory use grows with the
        // input size.
        return decryptor.decrypt(StreamUtils.readBytes(input));
    }

    public static byte[] decryptBase64(Decryptor decryptor, String base64) {
        // The text is decoded to bytes with SecureUtil.decode before it reaches the decryptor.
        return decryptor.decrypt(SecureUtil.decode(base64));
    }

    public static String decryptStreamToString(Decryptor decryptor, InputStream input) {
        return decryptor.decryptStr(input, Charsets.CHARSET_UTF_8);
    }

    public static String decryptStreamToStringCharset(Decryptor decryptor, InputStream input, Charset charset) {
        return StrUtil.str(decryptor.decrypt(input), charset);
    }

    public static String decryptStringToString(Decryptor decryptor, String data) {
        return decryptor.decryptStr(data, Charsets.CHARSET_UTF_8);
    }

    public static String decryptStringToStringCharset(Decryptor decryptor, String data, Charset charset) {
        return StrUtil.str(decryptor.decrypt(data), charset);
    }

    public static String decryptBytesToString(Decryptor decryptor, byte[] data) {
        return decryptor.decryptStr(data, Charsets.CHARSET_UTF_8);
    }

    public static String decryptBytesToStringCharset(Decryptor decryptor, byte[] data, Charset charset) {
        return StrUtil.str(decryptor.decrypt(data), charset);
    }
}
