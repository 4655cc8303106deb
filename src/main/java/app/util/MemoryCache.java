/*
 * A singleton key-value store backed by a ConcurrentHashMap.
 */
package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide in-memory values by key, kept until removed or the process ends.
 */
public class MemoryCache {

    private static final MemoryCache INSTANCE = new MemoryCache();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static MemoryCache getInstance() {
        return INSTANCE;
    }

    /**
     * The null check is needed because ConcurrentHashMap throws NullPointerException for a null
     * key.
     */
    public boolean contains(String key) {
        return key != null && values.containsKey(key);
    }

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    /** A null value removes the key. */
    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        // ConcurrentHashMap cannot hold null values, so a null value means removal. As a result,
        // get returns null both for a key that was never put and for one that was removed.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object remove(String key) {
        return key == null ? null : values.remove(key);
    }
}
