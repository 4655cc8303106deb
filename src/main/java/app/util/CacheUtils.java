/*
 * Thin static wrappers over the JDK and the hutool cache and file utilities, plus one instance
 * method for Base64 text, reached through a private-constructor singleton. The wrappers add null
 * handling in places: iteration over a null collection or map does nothing, and text conversion
 * maps null either to null or to a default. Several methods are aliases with the same body.
 */
package app.util;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.LFUCache;
import cn.hutool.core.io.FileUtil;

/**
 * Small collection, map, text and file helpers of the print core.
 */
public final class CacheUtils {
    private static final CacheUtils INSTANCE = new CacheUtils();

    private CacheUtils() {
    }

    /** The text codec of logged messages. */
    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    /** The bytes as Base64 text. */
    public String encode(byte[] bytes) {
        // Standard Base64 with padding and no line breaks; e.g. the bytes 1, 2, 3 give "AQID".
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areStringsEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    public static String booleanText(boolean value) {
        return String.valueOf(value);
    }

    public static String asString(Object value) {
        // Unlike stringOrDefault, a null value stays null rather than becoming a default or the
        // text "null".
        return value == null ? null : value.toString();
    }

    public static String stringOrDefault(Object value, String defaultValue) {
        return Objects.toString(value, defaultValue);
    }

    public static String toStringOrDefault(Object value, String defaultValue) {
        return Objects.toString(value, defaultValue);
    }

    public static String join(CharSequence separator, CharSequence... items) {
        // A null item becomes the text "null": join(",", "a", null) gives "a,null".
        return String.join(separator, items);
    }

    public static <T> void forEach(Iterable<T> items, Consumer2<? super T> action) {
        // A null iterable is skipped; a null action with a non-empty iterable throws
        // NullPointerException on the first item.
        if (items != null) {
            for (T item : items) {
                ((Consumer2<T>) action).accept(item);
            }
        }
    }

    public static <K, V> void forEach(Map<K, V> map, BiConsumer<? super K, ? super V> action) {
        if (map != null) {
            map.forEach(action);
        }
    }

    public static <T> void forEachItem(Iterable<T> items, Consumer2<? super T> action) {
        forEach(items, action);
    }

    public static <K, V> void forEachEntry(Map<K, V> map, BiConsumer<? super K, ? super V> action) {
        forEach(map, action);
    }

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        // Unlike Map.getOrDefault, a key that is present but mapped to null also yields the
        // default; the map itself must not be null.
        V value = map.get(key);
        return value != null ? value : defaultValue;
    }

    public static <K, V> V getOrCreate(Map<K, V> map, K key, Function<? super K, ? extends V> factory) {
        // The factory runs only when the key is absent or mapped to null; a null result stores
        // nothing and is returned as null.
        return map.computeIfAbsent(key, factory);
    }

    public static <K, V> V getOrCompute(Map<K, V> map, K key, Function<? super K, ? extends V> factory) {
        return map.computeIfAbsent(key, factory);
    }

    public static <K, V> V computeIfAbsent(Map<K, V> map, K key, Function<? super K, ? extends V> factory) {
        return map.computeIfAbsent(key, factory);
    }

    public static <T> Comparator<T> comparatorOf(ToIntFunction<? super T> keyExtractor) {
        return Comparator.comparingInt(keyExtractor);
    }

    public static <T> Comparator<T> toComparator(Comparator<T> comparator) {
        return comparator;
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        // Collections.sort is stable, so equal elements keep their order; the list must be
        // modifiable.
        Collections.sort(list, comparator);
    }

    public static <T> void sortList(List<T> list, Comparator<? super T> comparator) {
        Collections.sort(list, comparator);
    }

    public static <K, V> LFUCache<K, V> createLfuCache(int capacity, long timeoutMillis) {
        return CacheUtil.newLFUCache(capacity, timeoutMillis);
    }

    public static String readFile(String path, Charset charset) {
        return FileUtil.readString(path, charset);
    }

    public static void writeFile(String content, String path, Charset charset) {
        FileUtil.writeString(content, path, charset);
    }

    public static void ensureDir(String path) {
        FileUtil.mkdir(path);
    }

    public static boolean deleteRecursively(File file) {
        // Deletes a directory together with its contents.
        return FileUtil.del(file);
    }
}
