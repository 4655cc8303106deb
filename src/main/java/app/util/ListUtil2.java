package app.util;

import java.util.List;

public final class ListUtil2 {
    public static List toList(Object obj) {
        return CollectionUtils2.asList(new Object[]{obj});
    }
}
