/*
 * Key-value cache contract whose lookups return results wrapped in CacheValue.
 */
package com.milavan.print.core.resource;

import app.util.CacheValue;

public interface Cache {

    <R> CacheValue<R> get(String key);

    <R> void put(Object key, R value);

    void clear();
}
