/*
 * Treats null and zero length alike as empty. byte[] has its own overload because a primitive
 * array cannot match T[].
 */
package com.milavan.btlibrary.util;

import java.util.Collection;
import java.util.Map;

/**
 * 空集合判断
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
