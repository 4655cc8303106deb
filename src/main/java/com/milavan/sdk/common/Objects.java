/*
 * Static helpers for comparing, hashing, null checks and printing that accept null. The class is
 * final with a private constructor, so it cannot be instantiated.
 */
package com.milavan.sdk.common;

import java.util.Arrays;
import java.util.Comparator;

public final class Objects {
    private Objects() {
    }

    public static <T> int compare(T first, T second, Comparator<? super T> comparator) {
        // The same reference, including two nulls, returns 0 without calling the comparator.
        // Otherwise the comparator itself must cope with a null argument.
        return first == second ? 0 : comparator.compare(first, second);
    }

    public static boolean deepEquals(Object first, Object second) {
        // Contents are compared only when both arguments are arrays of the same kind. An int[]
        // paired with a long[] falls through to equals, which compares array identity, so it
        // returns false.
        if (first != null && second != null) {
            if (first instanceof Object[] && second instanceof Object[]) {
                return Arrays.deepEquals((Object[]) first, (Object[]) second);
            } else if (first instanceof boolean[] && second instanceof boolean[]) {
                return Arrays.equals((boolean[]) first, (boolean[]) second);
            } else if (first instanceof byte[] && second instanceof byte[]) {
                return Arrays.equals((byte[]) first, (byte[]) second);
            } else if (first instanceof char[] && second instanceof char[]) {
                return Arrays.equals((char[]) first, (char[]) second);
            } else if (first instanceof double[] && second instanceof double[]) {
                return Arrays.equals((double[]) first, (double[]) second);
            } else if (first instanceof float[] && second instanceof float[]) {
                return Arrays.equals((float[]) first, (float[]) second);
            } else if (first instanceof int[] && second instanceof int[]) {
                return Arrays.equals((int[]) first, (int[]) second);
            } else if (first instanceof long[] && second instanceof long[]) {
                return Arrays.equals((long[]) first, (long[]) second);
            } else {
                // Object arrays are handled above with Arrays.deepEquals, so nested arrays are
                // compared by content at every level.
                return first instanceof short[] && second instanceof short[] ? Arrays.equals((short[]) first, (short[]) second) : first.equals(second);
            }
        } else {
            // Reached when either argument is null, and true only when both are.
            return first == second;
        }
    }

    public static boolean equals(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Hashes the varargs array element by element, so hash(x) differs from hashCode(x): a single
     * null element gives 31 here, where hashCode(null) gives 0.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static int hashCode(Object object) {
        return object == null ? 0 : object.hashCode();
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        } else {
            return object;
        }
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        } else {
            return object;
        }
    }

    public static String toString(Object object) {
        return object == null ? "null" : object.toString();
    }

    public static String toString(Object object, String nullDefault) {
        return object != null ? object.toString() : nullDefault;
    }
}
