/*
 * Turns a throwable's printed stack into a string.
 */
package com.milavan.wenger_apm.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable's stack trace as text.
 */
public final class StackTraceUtil {
    private StackTraceUtil() {
    }

    public static String getStackTraceString(Throwable throwable) {
        // A null throwable gives "" instead of an exception.
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace also writes the chain of causes, so the text holds them too.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
