/*
 * Bounded map that drops the least recently accessed entry once an insert takes its size past
 * maxCapacity, because the parent map is built in access order.
 */
package com.milavan.station.common_business.socket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序淘汰最久未使用条目的定长Map
 */
public class LruLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    // 最大容量
    private final int maxCapacity;

    // 负载因子
    private static final float DEFAULT_LOAD_FACTOR  = 0.75f;

    public LruLinkedHashMap(int maxCapacity) {
        // With a limit of 100 the initial capacity is ceil(100 / 0.75) + 1 = 135, which keeps the
        // limit below the resize threshold; true makes get calls reorder entries too.
        super((int) Math.ceil(maxCapacity / DEFAULT_LOAD_FACTOR) + 1, DEFAULT_LOAD_FACTOR, true);
        this.maxCapacity = maxCapacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Checked after each put, so returning true evicts the eldest entry and the size settles
        // back at maxCapacity.
        return size() > maxCapacity;
    }

}
