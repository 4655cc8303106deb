package com.milavan.wenger_core.strategy.common;

import java.util.Map;

/**
 * Reverse lookups in maps.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /** The first key whose value equals value, or null. */
    public static <K, V> K getKey(Map<K, V> map, V value) {
        if (map == null) {
            return null;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            V v = entry.getValue();
            if (v == null ? value == null : v.equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
