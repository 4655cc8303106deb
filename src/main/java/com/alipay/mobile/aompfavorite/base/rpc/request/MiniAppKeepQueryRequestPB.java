/*
 * Wire protobuf request naming one app id (tag 1) with a MapStringString extraInfo (tag 3); no
 * field uses tag 2. fillTagValue sets by tag, and equals and the cached hashCode use both fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniAppKeepQueryRequestPB extends Message {
    public static final String DEFAULT_APPID = "";
    public static final int TAG_APPID = 1;
    public static final int TAG_EXTRAINFO = 3;

    @ProtoField(tag = 3)
    public MapStringString extraInfo;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;

    public MiniAppKeepQueryRequestPB() {
    }

    public MiniAppKeepQueryRequestPB(MiniAppKeepQueryRequestPB miniAppKeepQueryRequestPB) {
        super(miniAppKeepQueryRequestPB);
        if (miniAppKeepQueryRequestPB != null) {
            this.appId = miniAppKeepQueryRequestPB.appId;
            this.extraInfo = miniAppKeepQueryRequestPB.extraInfo;
        }
    }

    /**
     * Tag 2 and every other unmatched value fall through and are ignored.
     */
    public MiniAppKeepQueryRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.appId = (String) obj;
                break;
            case 3:
                this.extraInfo = (MapStringString) obj;
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof MiniAppKeepQueryRequestPB) && equals(this.appId, ((MiniAppKeepQueryRequestPB) obj).appId) && equals(this.extraInfo, ((MiniAppKeepQueryRequestPB) obj).extraInfo));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // With both fields null the result is 0, which equals the "not computed" marker, so
            // the hash is recomputed on each call instead of cached.
            i = ((this.appId != null ? this.appId.hashCode() : 0) * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
