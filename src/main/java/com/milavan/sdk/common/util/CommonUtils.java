/*
 * Null-tolerant emptiness checks: null and an empty collection or map both count as empty, so
 * callers need no separate null test.
 */
package com.milavan.sdk.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * Small collection checks used across the SDK.
 */
public class CommonUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
