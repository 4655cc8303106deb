package app.util;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {

    /**
     * Passes the single argument to Arrays.asList as a one-element array.
     */
    public static List listOf(Object obj) {
        return Arrays.asList(new Object[]{obj});
    }
}
