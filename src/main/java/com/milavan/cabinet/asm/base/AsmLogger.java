/*
 * Routes ASM log lines by level to the printer the app installs, and falls back to
 * android.util.Log while none is set. Each level method reads the shared printer once, so a
 * printer set or cleared by setLogPrinter on another thread takes effect on the next call.
 */
package com.milavan.cabinet.asm.base;

import android.util.Log;

/**
 * Log of the ASM monitor. Lines go to the installed {@link AsmLogPrinter}, to logcat until one is
 * set.
 */
public class AsmLogger {
    private static volatile AsmLogPrinter sPrinter;

    /**
     * Passing null sends later lines back to logcat.
     */
    public static void setLogPrinter(AsmLogPrinter printer) {
        sPrinter = printer;
    }

    public static void debug(String tag, String text) {
        // Copied into a local so that the null check and the call both see the same printer, even
        // if setLogPrinter runs in between.
        AsmLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.debug(tag, text);
        } else {
            // String.valueOf sends a null text as "null".
            Log.d(tag, String.valueOf(text));
        }
    }

    public static void info(String tag, String text) {
        AsmLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.info(tag, text);
        } else {
            Log.i(tag, String.valueOf(text));
        }
    }

    /** The same as {@link #info}. */
    public static void log(String tag, String text) {
        info(tag, text);
    }

    public static void warn(String tag, String text) {
        AsmLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.warn(tag, text);
        } else {
            Log.w(tag, String.valueOf(text));
        }
    }

    public static void error(String tag, String text) {
        AsmLogPrinter printer = sPrinter;
        if (printer != null) {
            printer.error(tag, text);
        } else {
            Log.e(tag, String.valueOf(text));
        }
    }
}
