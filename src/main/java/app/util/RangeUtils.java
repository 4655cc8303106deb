package app.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random values in a range.
 */
public final class RangeUtils {

    /**
     * A random value from min (inclusive) to max (exclusive); min when the range is empty.
     */
    public static long between(long min, long max) {
        return max > min ? ThreadLocalRandom.current().nextLong(min, max) : min;
    }
}
