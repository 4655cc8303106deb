/*
 * Static null helpers; isNullOrEmpty also treats a zero-length sequence as empty.
 */
package app.util;

public class NullChecks {
    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return isNull(charSequence) || charSequence.length() == 0;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
