/*
 * Null-safe equality: two nulls are equal, otherwise a's equals decides.
 */
package app.util;

/**
 * Null-safe equality.
 */
public final class EqualityUtils {

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
