/*
 * Treats null and a collection with no elements alike as empty.
 */
package com.milavan.lib.bleprint.util;

import java.util.Collection;

/**
 * 空集合判断
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
