/*
 * Null-tolerant text checks and edits for the print code; each method accepts null text and
 * answers with null, true or false rather than throwing.
 */
package app.util;

import java.nio.charset.Charset;

/**
 * Text checks and edits of the print code.
 */
public final class StringUtils3 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        // Whitespace is whatever Character.isWhitespace accepts, so an empty string and " \t" are
        // both blank, while a non-breaking space is not.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean contains(CharSequence s, CharSequence part) {
        return s != null && part != null && s.toString().contains(part);
    }

    /**
     * Replaces every occurrence; an empty target leaves the text as is.
     */
    public static String replace(String text, String target, String replacement) {
        // A null replacement is handled like an empty target: the text comes back unchanged.
        if (text == null || isEmpty(target) || replacement == null) {
            return text;
        }
        return text.replace(target, replacement);
    }

    public static String removeAll(String text, String part) {
        return replace(text, part, "");
    }

    /**
     * Removes every whitespace character.
     */
    public static String trimSpaces(String text) {
        if (text == null) {
            return null;
        }
        // Inner whitespace is removed too, not only the ends: "a b\tc " becomes "abc".
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static byte[] toBytes(String text, Charset charset) {
        return text == null ? null : text.getBytes(charset);
    }

    public static byte[] toBytes(String text, String charset) {
        // Charset.forName throws for an unknown or malformed charset name, and this method does
        // not catch it.
        return text == null ? null : text.getBytes(Charset.forName(charset));
    }
}
