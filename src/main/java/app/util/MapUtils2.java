/*
 * Static helpers around java.util.Map: sorting by value, copying with filtered or transformed
 * entries, inverting, typed lookups through Hutool's Convert, joining entries into text, and
 * sizing new hash maps. Filtering and key retention are built on transformEntries, and the typed
 * getters all go through getValueAsOrDefault.
 */
package app.util;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import cn.hutool.core.map.CamelCaseLinkedMap;
import cn.hutool.core.map.CamelCaseMap;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils2 {
    public static final int DEFAULT_INITIAL_CAPACITY = 16;
    public static final float DEFAULT_LOAD_FACTOR = 0.75f;

    /**
     * Returns a LinkedHashMap so the sorted order survives. sort true gives descending values and
     * false gives ascending values. A null value makes the comparator throw.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map, boolean sort) {
        boolean z;
        Map<K, V> result = new LinkedHashMap<>();
        Comparator<Map.Entry<K, V>> cp = Map.Entry.comparingByValue();
        if (sort) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            cp = cp.reversed();
        }
        map.entrySet().stream().sorted(cp).forEachOrdered(entry -> putEntry(result, entry));
        return result;
    }

    public static <K, V> Map<K, V> toCamelCaseMap(Map<K, V> map) {
        // A LinkedHashMap source gives a CamelCaseLinkedMap, which keeps insertion order; any
        // other map gives a CamelCaseMap.
        if (map instanceof LinkedHashMap) {
            return new CamelCaseLinkedMap(map);
        }
        return new CamelCaseMap(map);
    }

    public static <K, V> ArrayList<V> getValuesByKeys(Map<K, V> map, Iterator<K> iterator) {
        ArrayList<V> list = new ArrayList<>();
        while (iterator.hasNext()) {
            // A key missing from the map adds null, so the list has one element for each key
            // iterated.
            list.add(map.get(iterator.next()));
        }
        return list;
    }

    public static <K, V> Map<K, V> newMapForClass(Class<?> clazz) {
        // This branch is taken when clazz is AbstractMap or one of its supertypes, such as Map or
        // Object, none of which is a concrete map. Any other class is created by ReflectUtil.
        if (clazz.isAssignableFrom(AbstractMap.class)) {
            return new HashMap();
        }
        return (Map) ReflectUtil.newInstance(clazz);
    }

    public static <K, V> Map<K, V> transformEntries(Map<K, V> map, EntryTransformer<Map.Entry<K, V>> entryTransformer) {
        if (map == null || entryTransformer == null) {
            return map;
        }
        // Tries to build an empty map of the input's own class. If that fails, it falls back to a
        // HashMap sized to the input with load factor 1.0, so the map does not resize while it is
        // filled.
        Map<K, V> result = (Map) ReflectUtil.newInstanceIfPossible(map.getClass());
        if (result == null) {
            result = new HashMap<>(map.size(), 1.0f);
        }
        if (isNullOrEmpty(map)) {
            return result;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            Map.Entry<K, V> transformed = entryTransformer.transform(entry);
            // A null from the transformer drops the entry, which is how filterEntries removes
            // entries; a duplicate key from it overwrites the earlier one.
            if (transformed != null) {
                result.put(transformed.getKey(), transformed.getValue());
            }
        }
        return result;
    }

    public static <K, V> Map.Entry<K, V> immutableEntry(K key, V val) {
        return newEntry(key, val, true);
    }

    public static <K, V> Map.Entry<K, V> newEntry(K key, V val, boolean z) {
        if (z) {
            return new AbstractMap.SimpleImmutableEntry(key, val);
        }
        return new AbstractMap.SimpleEntry(key, val);
    }

    private static <K, V> Map.Entry<K, V> applyFilter(EntryFilter<Map.Entry<K, V>> entryFilter, Map.Entry<K, V> entry) {
        if (entryFilter.accept(entry)) {
            return entry;
        }
        return null;
    }

    public static <K, V> Map<K, V> filterEntries(Map<K, V> map, EntryFilter<Map.Entry<K, V>> entryFilter) {
        return (map == null || entryFilter == null) ? map : transformEntries(map, entry -> applyFilter(entryFilter, entry));
    }

    public static <T> T getValueAs(Map<?, ?> map, Object key, Class<T> targetType) {
        return getValueAsOrDefault(map, key, targetType, null);
    }

    public static <T> T getValueAsOrDefault(Map<?, ?> map, Object key, Class<T> targetType, T defaultValue) {
        // A null map, or a key that is absent or mapped to null, yields defaultValue.
        return map != null ? Convert.convert(targetType, map.get(key), defaultValue) : defaultValue;
    }

    public static <K, V> Map<K, V> retainKeys(Map<K, V> map, K... keyArray) {
        // Keeps only entries whose key is in keyArray, using ArrayUtil.contains; for example,
        // {a=1,b=2,c=3} with keys a and c gives {a=1,c=3}.
        return filterEntries(map, entry -> keyInArray(keyArray, entry));
    }

    public static Integer getInteger(Map<?, ?> map, Object obj) {
        return getValueAs(map, obj, Integer.class);
    }

    public static String getString(Map<?, ?> map, Object obj) {
        return getValueAs(map, obj, String.class);
    }

    public static <K, V> Map<V, K> invert(Map<K, V> map) {
        // Duplicate values collapse, and the last entry visited wins; for example, iterating
        // {a=1,b=1} in that order gives {1=b}.
        Map<V, K> createdMap = newMapForClass(map.getClass());
        map.forEach((key, val) -> putReversed(createdMap, key, val));
        return createdMap;
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static <K, V> String joinEntries(Map<K, V> map, String connector, String separator, boolean isRequired, String... offset) {
        StringBuilder sb2 = StrUtil.builder();
        if (isNotEmpty(map)) {
            boolean isNotEmpty = true;
            for (Map.Entry<K, V> entry : map.entrySet()) {
                // With isRequired true, entries with a null key or value are skipped entirely. The
                // first written entry clears the flag, so the connector goes only between entries.
                if (!isRequired || (entry.getKey() != null && entry.getValue() != null)) {
                    if (isNotEmpty) {
                        isNotEmpty = false;
                    } else {
                        sb2.append(connector);
                    }
                    sb2.append(StrUtil.utf8Str(entry.getKey()));
                    sb2.append(separator);
                    sb2.append(StrUtil.utf8Str(entry.getValue()));
                }
            }
        }
        // The offset strings are appended after the joined entries, even when the map is empty;
        // for example, {a=1,b=2} with connector & and separator = writes a=1&b=2 before them.
        if (ArrayUtil.isNotEmpty(offset)) {
            for (String element : offset) {
                sb2.append(element);
            }
        }
        return sb2.toString();
    }

    public static <K, V> String joinEntriesWithNulls(Map<K, V> map, String key, String value, String... offset) {
        return joinEntries(map, key, value, false, offset);
    }

    public static <K, V> String joinNonNullEntries(Map<K, V> map, String key, String value, String... offset) {
        return joinEntries(map, key, value, true, offset);
    }

    private static boolean keyInArray(Object[] objArr, Map.Entry<?, ?> entry) {
        return ArrayUtil.contains(objArr, entry.getKey());
    }

    private static void putReversed(Map result, Object key, Object val) {
        result.put(val, key);
    }

    private static void putEntry(Map map, Map.Entry entry) {
        map.put(entry.getKey(), entry.getValue());
    }

    public static <K, V> HashMap<K, V> newHashMapWithCapacity(int size, boolean isLinked) {
        // Divides by the load factor so that size entries fit without a resize: 16 gives
        // (int)(16/0.75)=21, and adding one makes 22.
        int size2 = (int) (((float) size) / DEFAULT_LOAD_FACTOR);
        if (isLinked) {
            return new LinkedHashMap<>(size2 + 1);
        }
        return new HashMap<>(size2 + 1);
    }

    public static <K, V> HashMap<K, V> newHashMap(boolean isLinked) {
        return newHashMapWithCapacity(DEFAULT_INITIAL_CAPACITY, isLinked);
    }
}
