/*
 * Maps each key to a reference made by the subclass's createReference, so the subclass decides how
 * long values survive. get and remove unwrap that reference and return null both for a missing key
 * and for a value already collected. Every single-entry call locks the map for its own duration.
 */
package com.milavan.one.hybrid.cache.memory;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Memory cache that holds its values through references; subclasses choose the reference kind,
 * so a value the collector has taken reads as absent.
 */
public abstract class BaseMemoryCache<Key, Val> implements MemoryCache<Key, Val> {

    private final Map<Key, Reference<Val>> softMap = Collections.synchronizedMap(new HashMap<Key, Reference<Val>>());

    @Override
    public Val get(Key key) {
        Reference<Val> reference = softMap.get(key);
        return reference == null ? null : reference.get();
    }

    @Override
    public boolean put(Key key, Val value) {
        // Any earlier entry for the key is replaced, and the result is always true.
        softMap.put(key, createReference(value));
        return true;
    }

    @Override
    public Val remove(Key key) {
        Reference<Val> reference = softMap.remove(key);
        return reference == null ? null : reference.get();
    }

    @Override
    public Collection<Key> keys() {
        // Iterating a synchronized map's key set requires holding its lock, so the copy is made
        // inside the lock. Callers get a snapshot that later puts do not change.
        synchronized (softMap) {
            return new HashSet<Key>(softMap.keySet());
        }
    }

    @Override
    public void clear() {
        softMap.clear();
    }

    protected abstract Reference<Val> createReference(Val value);
}
