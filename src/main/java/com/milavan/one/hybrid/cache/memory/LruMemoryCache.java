package com.milavan.one.hybrid.cache.memory;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/** A cache that holds strong references to a limited number of objects. Each object is associated with a key. */
public abstract class LruMemoryCache<Key, Val> implements MemoryCache<Key, Val>{
    /** Cache providing Least-Recently-Used logic */
    private final LinkedHashMap<Key, Val> map;
    private final int maxSize;	// Max total size of all values, as measured by sizeOf()

    /** Current total size of all values currently in the cache */
    private int size;


    /**
     * @param maxSize Maximum total size of cached objects; never less than 8 MiB
     */
    public LruMemoryCache(int maxSize){
        // Access-ordered map, so iteration starts at the least recently used entry.
        this.maxSize = Math.max(1024*1024*8, maxSize);
        this.map = new LinkedHashMap<Key, Val>(0, 0.8f, true);
    }

    @Override
    public void clear(){
        trimToSize(-1);
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May be -1 to evict even 0-sized elements.
     */
    private void trimToSize(int maxSize){
        while(true){
            synchronized(this){
                if(size < 0 || (map.isEmpty() && size != 0)){
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                if(!(size > maxSize && !map.isEmpty())){
                    break;
                }

                Map.Entry<Key, Val> toRemove = map.entrySet().iterator().next();
                if(toRemove == null){
                    break;
                }
                Key key = toRemove.getKey();
                Val value = toRemove.getValue();
                map.remove(key);
                size -= sizeOf(key, value);
            }
        }
    }
    @Override
    public final Val get(Key key){
        if(key == null){
            throw new NullPointerException("key == null");
        }

        synchronized(this){
            return map.get(key);
        }
    }

    @Override
    public Collection<Key> keys(){
        synchronized(this){
            return new HashSet<Key>(map.keySet());
        }
    }

    @Override
    public final boolean put(Key key, Val value){
        if(key == null || value == null){
            throw new NullPointerException("key == null || value == null");
        }

        synchronized(this){
            size += sizeOf(key, value);
            Val previous = map.put(key, value);
            if(previous != null){
                size -= sizeOf(key, previous);
            }
        }

        trimToSize(maxSize);
        return true;
    }


    @Override
    public final Val remove(Key key){
        if(key == null){
            throw new NullPointerException("key == null");
        }

        synchronized(this){
            Val previous = map.remove(key);
            if(previous != null){
                size -= sizeOf(key, previous);
            }
            return previous;
        }
    }

    @Override
    public final synchronized String toString(){
        return String.format("LruCache[maxSize=%d]", maxSize);
    }

    /** Returns the size of the entry with the given key and value. */
    protected abstract int sizeOf(Key key, Val value);
}
