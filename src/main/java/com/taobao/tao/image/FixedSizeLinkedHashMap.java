/*
 * LinkedHashMap that drops its oldest entry once it grows past a size cap shared by all instances.
 */
package com.taobao.tao.image;

import com.taobao.verify.Verifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class FixedSizeLinkedHashMap<K, V> extends LinkedHashMap<K,V> {
    private static int maxSize = 20;

    public FixedSizeLinkedHashMap() {
        // Never runs; only keeps a reference to Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Checked after each insert: the 21st entry makes size 21 > 20, so the eldest entry, in
        // insertion order by default, is removed.
        return this.size() > maxSize;
    }
}
