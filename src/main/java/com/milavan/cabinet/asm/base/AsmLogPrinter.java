package com.milavan.cabinet.asm.base;

/**
 * Where {@link AsmLogger} writes its lines; the app installs one at start.
 */
public interface AsmLogPrinter {
    void debug(String tag, String text);

    void info(String tag, String text);

    void warn(String tag, String text);

    void error(String tag, String text);
}
