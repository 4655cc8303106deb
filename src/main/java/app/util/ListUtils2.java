package app.util;

import java.util.Arrays;
import java.util.List;

/**
 * ListUtils2
 */
public final class ListUtils2
{
    /**
     * Wraps a single element in a list.
     */
    public static List singletonList(Object ks)
    {
        // Wrapping in a new array keeps an array argument as one element instead of spreading it.
        return Arrays.asList(new Object[]{ks});
    }
}
