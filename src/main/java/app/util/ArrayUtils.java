/*
 * Linear search giving the first index of a value, or -1 for a null array, an empty array or no
 * match; {5, 7, 7} and 7 give 1.
 */
package app.util;

public class ArrayUtils {

    public static int indexOf(long[] haystack, long needle) {
        if (haystack == null) {
            return -1;
        }

        for (int i = 0; i < haystack.length; i++) {
            long hay = haystack[i];

            if (hay == needle) {
                return i;
            }
        }

        return -1;
    }
}
