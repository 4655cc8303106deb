/*
 * Wire protobuf request carrying a repeated list of MiniAppHistoryReqItemPB entries (tag 1) and an
 * int32 size (tag 2); fillTagValue sets either by tag, and equality and the cached hash cover
 * both.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppHistoryRequestPB extends Message {
    public static final int TAG_MINIAPPITEMS = 1;
    public static final int TAG_SIZE = 2;

    public static final List<MiniAppHistoryReqItemPB> DEFAULT_MINIAPPITEMS = Collections.emptyList();

    public static final Integer DEFAULT_SIZE = 0;

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<MiniAppHistoryReqItemPB> miniAppItems;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer size;

    public MiniAppHistoryRequestPB() {
    }

    /**
     * The item list is passed through copyOf while the size reference is copied directly.
     */
    public MiniAppHistoryRequestPB(MiniAppHistoryRequestPB miniAppHistoryRequestPB) {
        super(miniAppHistoryRequestPB);
        if (miniAppHistoryRequestPB != null) {
            this.miniAppItems = copyOf(miniAppHistoryRequestPB.miniAppItems);
            this.size = miniAppHistoryRequestPB.size;
        }
    }

    public MiniAppHistoryRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                // The raw List cast is unchecked, so the elements are not verified to be
                // MiniAppHistoryReqItemPB at this point.
                this.miniAppItems = immutableCopyOf((List) obj);
                break;
            case 2:
                this.size = (Integer) obj;
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof MiniAppHistoryRequestPB) && equals(this.miniAppItems, ((MiniAppHistoryRequestPB) obj).miniAppItems) && equals(this.size, ((MiniAppHistoryRequestPB) obj).size));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // A null list contributes 1, not 0, the same as an empty list; e.g. null items with
            // size 5 give 1*37+5 = 42.
            i = ((this.miniAppItems != null ? this.miniAppItems.hashCode() : 1) * 37) + (this.size != null ? this.size.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
