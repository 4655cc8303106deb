/*
 * Treats two doubles as equal when they differ by less than 1.0E-4.
 */
package app.util;

public final class DoubleUtils {
    public static boolean approxEquals(double value, double other) {
        return Math.abs(value - other) < 1.0E-4;
    }
}
