package com.alipay.android.monitor.common.transport;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

/**
 * Header text helpers that work on CharArrayBuffer and fold ASCII letters only.
 */
class HeaderUtils {

    /**
     * Checks whether the buffer starts with a given prefix, after skipping
     * leading whitespace. Prefix matching ignores ASCII case.
     * 
     * @param buffer
     *            CharArrayBuffer to be matched.
     * @param indexFrom
     *            search begins at the position <code>indexFrom</code>.
     * @param prefix
     *            the prefix to match.
     * @return <code>true</code> if the buffer starts with the prefix,
     *         <code>false</code> otherwise.
     */
    static boolean startsWithIgnoreCase(final CharArrayBuffer buffer, int indexFrom,
                                               final String prefix) {
        int s = indexFrom;
        // If the rest of the buffer is all whitespace, s ends at length(). Then any non-empty
        // prefix fails the length check, and an empty prefix returns true.
        while (s < buffer.length()
               && HTTP.isWhitespace(buffer.charAt(s))) {
            s++;
        }

        final int prefixlen = prefix.length();
        // Stops charAt below from reading past length(). Example: "  Gzip" from 0 with prefix
        // "gzip" gives s=2, and 2+4 <= 6 passes.
        if (buffer.length() < s + prefixlen) {
            return false;
        }

        // Only prefixlen first chars of buffer will be checked
        for (int i = 0; i < prefixlen; i++) {
            char ch = buffer.charAt(s + i);
            if (ch != prefix.charAt(i)) {
                // Example: 'G' and 'g' differ, but both fold to 'g', so the match goes on.
                if (toLowerAscii(ch) != toLowerAscii(prefix.charAt(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Search for a character in a buffer. This performs in-place conversion of
     * bytes from upper case to lower case.
     * 
     * @param buffer
     *            the buffer to search
     * @param ch
     *            the character to search for
     * @return the index of the character, or -1 if not found
     */
    static int indexOfIgnoreCase(final CharArrayBuffer buffer,
                                        final int ch) {
        // Scans only up to length(), not the whole backing array.
        final int len = buffer.length();
        final char[] chars = buffer.buffer();
        for (int k = 0; k < len; k++) {
            if (toLowerAscii(chars[k]) == ch) {
                return k;
            } else {
                // Every A-Z character passed before a match is lowered in place, so the caller's
                // buffer is changed. Characters after the match are left as they were.
                if (chars[k] >= 'A' && chars[k] <= 'Z') {
                    chars[k] = (char) (chars[k] + ('a' - 'A'));
                }
            }
        }
        return -1;
    }

    /**
     * Converts only ASCII upper case letters to lower case.
     */
    private static char toLowerAscii(char ch) {
        // Characters outside A-Z, including non-ASCII letters, are returned unchanged.
        return ch >= 'A' && ch <= 'Z' ? (char) (ch + ('a' - 'A')) : ch;
    }

}
