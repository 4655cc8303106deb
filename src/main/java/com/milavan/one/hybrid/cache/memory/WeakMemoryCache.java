package com.milavan.one.hybrid.cache.memory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Memory cache with {@linkplain WeakReference weak references} to values */
public class WeakMemoryCache<Key, Val> extends BaseMemoryCache<Key, Val> {

    @Override
    protected Reference<Val> createReference(Val value){
        return new WeakReference<Val>(value);
    }
}
