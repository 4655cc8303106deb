// Stand-in for the mPaaS transport's header value encoder (not served by any registry): a header
// value may carry only visible ASCII and spaces, so every other character is percent-encoded as
// its UTF-8 bytes; the rest stays as it is (a cookie or user agent keeps its form).
package com.alipay.mobile.common.transport.utils;

import java.nio.charset.StandardCharsets;

public class ZURLEncodedUtil {

    public static String urlEncode(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c >= 0x20 && c < 0x7f) {
                out.append((char) c);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return out.toString();
    }
}
