/* Stand-in for the LiteCommon utility library (com.litesuits.common), which no registry serves: only the members this project calls. */
package com.litesuits.common.assist;

import java.util.Collection;
import java.util.Map;

/** Null-or-empty checks. */
public class Check {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
