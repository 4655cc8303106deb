/*
 * Wraps text for storage as a one-character marker followed by the Base64 of its default-charset
 * bytes, using flag 8; unwrapping drops as many leading characters as the marker has, without
 * checking them, and decodes the rest.
 */
package com.milavan.sdk.router;

import android.support.annotation.NonNull;

import com.milavan.sdk.common.util.Base64;

public class Ciphers {

    private static final String SALT = "C";

    public static String toBlack64(@NonNull String content) {
        String blackContent = Base64.encodeToString(content.getBytes(), 8);
        return SALT + blackContent;
    }

    public static String fromBlack64(@NonNull String encryptContent) throws IllegalArgumentException {
        String saltContent = encryptContent.substring(SALT.length());
        byte[] bytes = Base64.decode(saltContent.getBytes(), 8);
        return new String(bytes);
    }
}
