// Stand-in for the mPaaS CCDN client's argument checks (not served by any registry).
package com.alipay.mobile.network.ccdn.util;

public class Preconditions {
    /** Throws IllegalArgumentException with the message for null or empty text. */
    public static String checkNotEmpty(String text, String message) {
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException(message);
        }
        return text;
    }
}
