/*
 * Wraps a single value in a fixed-size list of length one.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public final class ListUtil {
    public static List asList(Object firstValue) {
        return Arrays.asList(new Object[]{firstValue});
    }
}
