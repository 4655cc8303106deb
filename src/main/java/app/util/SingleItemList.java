package app.util;

import java.util.List;

public final class SingleItemList {
    /**
     * The item is wrapped in a new one-element array for VarargsList.of.
     */
    public static List asList(Object item) {
        return VarargsList.of(new Object[]{item});
    }
}
