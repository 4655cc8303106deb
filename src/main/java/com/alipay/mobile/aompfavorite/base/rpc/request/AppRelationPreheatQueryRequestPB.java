/*
 * Wire protobuf message holding a single repeated string field under tag 1; decoding code fills it
 * through fillTagValue, and equals and hashCode compare and cache by that list alone.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AppRelationPreheatQueryRequestPB extends Message {
    public static final int TAG_RELTYPES = 1;

    public static final List<String> DEFAULT_RELTYPES = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> relTypes;

    public AppRelationPreheatQueryRequestPB() {
    }

    /**
     * Copy constructor: a null source leaves relTypes null, otherwise the source list goes through
     * copyOf instead of being assigned directly.
     */
    public AppRelationPreheatQueryRequestPB(AppRelationPreheatQueryRequestPB appRelationPreheatQueryRequestPB) {
        super(appRelationPreheatQueryRequestPB);
        if (appRelationPreheatQueryRequestPB != null) {
            this.relTypes = copyOf(appRelationPreheatQueryRequestPB.relTypes);
        }
    }

    /**
     * Tag 1 stores an immutableCopyOf the given list; any other tag is ignored and the same
     * instance is returned for chaining.
     */
    public AppRelationPreheatQueryRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.relTypes = immutableCopyOf((List) obj);
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof AppRelationPreheatQueryRequestPB) && equals(this.relTypes, ((AppRelationPreheatQueryRequestPB) obj).relTypes);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null list hashes as 1, which is also an empty list's hashCode under the List contract,
        // so both cache the same value.
        int i2 = 1;
        if (this.relTypes != null) {
            i2 = this.relTypes.hashCode();
        }
        this.hashCode = i2;
        return i2;
    }
}
