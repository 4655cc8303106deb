/*
 * Wire protobuf request carrying a repeated list of MiniAppMoveInfoPB entries (tag 1) and a
 * MapStringString extraInfo (tag 2); fillTagValue assigns by tag, and equality and the cached
 * hashCode use both.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppKeepMoveRpcRequestPB extends Message {
    public static final int TAG_EXTRAINFO = 2;
    public static final int TAG_MINIAPPMOVEINFOLIST = 1;

    public static final List<MiniAppMoveInfoPB> DEFAULT_MINIAPPMOVEINFOLIST = Collections.emptyList();

    /**
     * No DEFAULT_ constant is declared for this message-typed field; it stays null until set.
     */
    @ProtoField(tag = 2)
    public MapStringString extraInfo;

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<MiniAppMoveInfoPB> miniAppMoveInfoList;

    public MiniAppKeepMoveRpcRequestPB() {
    }

    /**
     * Only the list goes through copyOf; extraInfo is shared by reference with the source.
     */
    public MiniAppKeepMoveRpcRequestPB(MiniAppKeepMoveRpcRequestPB miniAppKeepMoveRpcRequestPB) {
        super(miniAppKeepMoveRpcRequestPB);
        if (miniAppKeepMoveRpcRequestPB != null) {
            this.miniAppMoveInfoList = copyOf(miniAppKeepMoveRpcRequestPB.miniAppMoveInfoList);
            this.extraInfo = miniAppKeepMoveRpcRequestPB.extraInfo;
        }
    }

    /**
     * Tag 1 replaces the list with an immutableCopyOf obj; tag 2 casts obj to MapStringString and
     * throws ClassCastException on any other type.
     */
    public MiniAppKeepMoveRpcRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.miniAppMoveInfoList = immutableCopyOf((List) obj);
                break;
            case 2:
                this.extraInfo = (MapStringString) obj;
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof MiniAppKeepMoveRpcRequestPB) && equals(this.miniAppMoveInfoList, ((MiniAppKeepMoveRpcRequestPB) obj).miniAppMoveInfoList) && equals(this.extraInfo, ((MiniAppKeepMoveRpcRequestPB) obj).extraInfo));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // A null list counts 1 and a null extraInfo 0, so with both null the hash is 37.
            i = ((this.miniAppMoveInfoList != null ? this.miniAppMoveInfoList.hashCode() : 1) * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
