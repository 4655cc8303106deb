/*
 * Keeps UTF-8 as a shared charset constant for encoding text.
 */
package app.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charset constants.
 */
public final class CharsetUtils {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
