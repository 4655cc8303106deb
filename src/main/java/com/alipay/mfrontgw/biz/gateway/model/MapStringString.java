/*
 * Wire protobuf message that holds a repeated list of string key/value entries under tag 1. The
 * gateway messages use it as a map field, and it supports copying, filling by tag and value
 * equality.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import android.support.annotation.Keep;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

@Keep
public final class MapStringString extends Message {

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;

    public MapStringString(MapStringString other) {
        super(other);
        if (other == null)
            return;
        // Copies the list through Wire's copyOf, so the new message does not hold the source's
        // list object.
        this.entries = copyOf(other.entries);
    }

    public MapStringString() {
    }

    @SuppressWarnings("unchecked")
    public final MapStringString fillTagValue(int tag, Object val) {
        switch (tag) {
            case 1:
                // Other tags are ignored. The value must be a List of entries, or the cast fails.
                this.entries = immutableCopyOf((List<EntryStringString>) val);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapStringString)) {
            return false;
        }
        MapStringString o = (MapStringString) other;
        return equals(entries, o.entries);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result != 0)
            return result;
        // A null list hashes to 1 rather than 0, so the cached value is nonzero and later calls
        // return it from the cache.
        result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
        return result;
    }
}
