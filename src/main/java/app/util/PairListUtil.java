/*
 * Puts two objects into a fixed-size, array-backed two-element list, in argument order.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public final class PairListUtil {
    public static List asList(Object obj, Object obj2) {
        return Arrays.asList(new Object[]{obj, obj2});
    }
}
