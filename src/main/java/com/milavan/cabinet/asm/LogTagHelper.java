package com.milavan.cabinet.asm;

/**
 * Log tags of the ASM monitor: the given name under the "ASM-" prefix.
 */
public final class LogTagHelper {
    public static final String PREFIX = "ASM-";

    private LogTagHelper() {
    }

    public static String tagOf(String name) {
        return PREFIX + name;
    }
}
