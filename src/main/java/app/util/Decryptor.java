/*
 * Contract for decrypting byte arrays, streams or strings into raw bytes, or into text decoded
 * with a caller-chosen charset; stream read failures surface as hutool's IORuntimeException.
 */
package app.util;

import cn.hutool.core.io.IORuntimeException;

import java.io.InputStream;
import java.nio.charset.Charset;

public interface Decryptor {
    byte[] decrypt(byte[] data);

    byte[] decrypt(InputStream data) throws IORuntimeException;

    byte[] decrypt(String data);

    String decryptStr(InputStream data, Charset charset);

    String decryptStr(String data, Charset charset);

    String decryptStr(byte[] data, Charset charset);
}
