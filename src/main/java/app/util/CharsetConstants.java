package app.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets of the print core's files and messages.
 */
public final class CharsetConstants {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private CharsetConstants() {
    }
}
