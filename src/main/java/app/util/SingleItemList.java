package app.util;

import java.util.Arrays;
import java.util.List;

public final class SingleItemList {
    /**
     * The item is wrapped in a new one-element array for Arrays.asList.
     */
    public static List asList(Object item) {
        return Arrays.asList(new Object[]{item});
    }
}
