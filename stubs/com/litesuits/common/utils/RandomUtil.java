/* Stand-in for the LiteCommon utility library (com.litesuits.common), which no registry serves: only the members this project calls. */
package com.litesuits.common.utils;

import java.util.Random;

/** Random numbers. */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** A random int from min to max, both included. */
    public static int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
