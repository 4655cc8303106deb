/*
 * Bounded map that evicts in insertion order. Each public method locks the cache, so all threads
 * share one consistent map.
 */
package com.milavan.joystick.channel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most capacity entries, dropping the oldest inserted first.
 */
public class FIFOCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public FIFOCache(final int capacity) {
        // With accessOrder false the map keeps insertion order, and re-putting a key does not move
        // it. After each put the eldest entry is dropped once size exceeds capacity: with capacity
        // 2, putting a, b, c leaves b and c.
        this.map = new LinkedHashMap<K, V>(16, 0.75f, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized int size() {
        return map.size();
    }
}
