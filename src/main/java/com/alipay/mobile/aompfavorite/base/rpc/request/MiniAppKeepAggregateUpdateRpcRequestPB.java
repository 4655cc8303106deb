/*
 * Wire protobuf request with two repeated fields: MiniAppKeepUpdatePB entries under tag 1 and
 * app-id strings under tag 2. fillTagValue stores each through immutableCopyOf, the copy
 * constructor passes both through copyOf, and equals and the cached hashCode cover both lists.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppKeepAggregateUpdateRpcRequestPB extends Message {
    public static final int TAG_FINALAPPIDS = 2;
    public static final int TAG_UPDATELIST = 1;

    public static final List<String> DEFAULT_FINALAPPIDS = Collections.emptyList();

    public static final List<MiniAppKeepUpdatePB> DEFAULT_UPDATELIST = Collections.emptyList();

    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> finalAppIds;

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<MiniAppKeepUpdatePB> updateList;

    public MiniAppKeepAggregateUpdateRpcRequestPB() {
    }

    public MiniAppKeepAggregateUpdateRpcRequestPB(MiniAppKeepAggregateUpdateRpcRequestPB miniAppKeepAggregateUpdateRpcRequestPB) {
        super(miniAppKeepAggregateUpdateRpcRequestPB);
        if (miniAppKeepAggregateUpdateRpcRequestPB != null) {
            this.updateList = copyOf(miniAppKeepAggregateUpdateRpcRequestPB.updateList);
            this.finalAppIds = copyOf(miniAppKeepAggregateUpdateRpcRequestPB.finalAppIds);
        }
    }

    /**
     * Each case replaces the whole list, so calling again with the same tag does not append to
     * what was stored before.
     */
    public MiniAppKeepAggregateUpdateRpcRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.updateList = immutableCopyOf((List) obj);
                break;
            case 2:
                this.finalAppIds = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof MiniAppKeepAggregateUpdateRpcRequestPB) && equals(this.updateList, ((MiniAppKeepAggregateUpdateRpcRequestPB) obj).updateList) && equals(this.finalAppIds, ((MiniAppKeepAggregateUpdateRpcRequestPB) obj).finalAppIds));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Both lists count 1 when null, where scalar fields count 0; with both null the hash
            // is 1*37+1 = 38, and an updateList of hash h with null finalAppIds gives h*37+1.
            i = ((this.updateList != null ? this.updateList.hashCode() : 1) * 37) + (this.finalAppIds != null ? this.finalAppIds.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }
}
