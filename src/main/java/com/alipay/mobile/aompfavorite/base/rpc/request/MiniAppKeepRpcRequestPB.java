/*
 * Wire protobuf request with a repeated string of app ids (tag 4), a bizType string (tag 5) and a
 * MapStringString extraInfo (tag 6); no field uses tags 1 to 3. Values are set by tag via
 * fillTagValue, copied field by field in the copy constructor, and combined in equals and the
 * cached hashCode.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppKeepRpcRequestPB extends Message {
    public static final int TAG_APPIDS = 4;
    public static final int TAG_BIZTYPE = 5;
    public static final int TAG_EXTRAINFO = 6;

    public static final List<String> DEFAULT_APPIDS = Collections.emptyList();

    /**
     * Declared only; bizType starts null rather than taking this default.
     */
    public static final String DEFAULT_BIZTYPE = "";

    @ProtoField(tag = 4, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> appIds;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bizType;

    @ProtoField(tag = 6)
    public MapStringString extraInfo;

    public MiniAppKeepRpcRequestPB() {
    }

    /**
     * appIds goes through copyOf; bizType and extraInfo are copied by reference.
     */
    public MiniAppKeepRpcRequestPB(MiniAppKeepRpcRequestPB miniAppKeepRpcRequestPB) {
        super(miniAppKeepRpcRequestPB);
        if (miniAppKeepRpcRequestPB != null) {
            this.appIds = copyOf(miniAppKeepRpcRequestPB.appIds);
            this.bizType = miniAppKeepRpcRequestPB.bizType;
            this.extraInfo = miniAppKeepRpcRequestPB.extraInfo;
        }
    }

    /**
     * Cases match the TAG_ constants 4, 5 and 6; any other tag, including 1 to 3, is ignored.
     */
    public MiniAppKeepRpcRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 4:
                this.appIds = immutableCopyOf((List) obj);
                break;
            case 5:
                this.bizType = (String) obj;
                break;
            case 6:
                this.extraInfo = (MapStringString) obj;
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof MiniAppKeepRpcRequestPB) && equals(this.appIds, ((MiniAppKeepRpcRequestPB) obj).appIds) && equals(this.bizType, ((MiniAppKeepRpcRequestPB) obj).bizType) && equals(this.extraInfo, ((MiniAppKeepRpcRequestPB) obj).extraInfo));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Fold in tag order with 37: null appIds counts 1 and other nulls 0, so an all-null
            // message hashes to (1*37+0)*37+0 = 1369.
            i = ((((this.appIds != null ? this.appIds.hashCode() : 1) * 37) + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
