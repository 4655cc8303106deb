package com.milavan.one.hybrid.cache.memory;

import java.util.Collection;

/** Provides storing and returning value by key. Realization <b>must be thread-safe</b>. */
public interface MemoryCache<Key, Val> {
    /**
     * Puts value into cache by key
     *
     * @return <b>true</b> - if value was put into cache successfully, <b>false</b> - if value was <b>not</b> put into cache
     */
    boolean put(Key key, Val value);

    /** Returns value by key. If there is no value for key then null will be returned. */
    Val get(Key key);

    /** Removes item by key */
    Val remove(Key key);

    /** Returns all keys of cache */
    Collection<Key> keys();

    /** Remove all items from cache */
    void clear();
}
