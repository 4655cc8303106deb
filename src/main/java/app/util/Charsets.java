package app.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets the print code reads text with.
 */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset CHARSET_UTF_8 = StandardCharsets.UTF_8;
}
