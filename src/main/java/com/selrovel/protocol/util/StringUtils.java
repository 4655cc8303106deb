package com.selrovel.protocol.util;

import java.util.Iterator;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Joins the items' string forms with the separator, e.g. [a, b] and ' ' give "a b".
     */
    public static String join(Iterator<?> iterator, char separator) {
        StringBuilder builder = new StringBuilder();
        while (iterator != null && iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(iterator.next());
        }
        return builder.toString();
    }
}
