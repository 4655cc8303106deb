/*
 * Static helper returning the given Guava BiMap's values collection.
 */
package app.util;

import com.google.common.collect.BiMap;

import java.util.Collection;

public final class MapUtils3 {
    public static Collection values(BiMap biMap) {
        return biMap.values();
    }
}
