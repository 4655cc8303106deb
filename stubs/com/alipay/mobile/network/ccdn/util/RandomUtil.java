// Stand-in for the mPaaS CCDN client's random helper (not served by any registry).
package com.alipay.mobile.network.ccdn.util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
