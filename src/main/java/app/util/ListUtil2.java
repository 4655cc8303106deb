/*
 * Wraps one object, which may be null, in a fixed-size single-element list.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public final class ListUtil2 {
    public static List toList(Object obj) {
        return Arrays.asList(new Object[]{obj});
    }
}
