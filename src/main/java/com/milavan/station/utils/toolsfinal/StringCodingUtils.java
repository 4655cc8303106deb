/*
 * Encodes a string with a charset: below API 9 it uses the charset's name and returns null if that
 * name is unsupported, and otherwise it uses the Charset overload.
 */
package com.milavan.station.utils.toolsfinal;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringCodingUtils {
    public StringCodingUtils() {
    }

    public static byte[] getBytes(String source, Charset charset) {
        if (Build.VERSION.SDK_INT < 9) {
            try {
                return source.getBytes(charset.name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return source.getBytes(charset);
        }
    }
}
