package app.util;

import java.util.List;

public final class ListUtils {

    /**
     * Passes the single argument to ListFactory as a one-element array.
     */
    public static List listOf(Object obj) {
        return ListFactory.fromArray(new Object[]{obj});
    }
}
