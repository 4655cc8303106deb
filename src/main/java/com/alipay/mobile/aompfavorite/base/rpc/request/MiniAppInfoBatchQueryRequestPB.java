/*
 * Wire protobuf request with a repeated string of app ids (tag 1) and a bool queryExtInfo flag
 * (tag 2); fields are filled by tag through fillTagValue, and both feed equals and the cached
 * hashCode.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppInfoBatchQueryRequestPB extends Message {
    public static final int TAG_APPIDS = 1;
    public static final int TAG_QUERYEXTINFO = 2;

    public static final List<String> DEFAULT_APPIDS = Collections.emptyList();

    /**
     * Only a declared default; a new instance has queryExtInfo null, which is distinct from false
     * in both equals and hashCode.
     */
    public static final Boolean DEFAULT_QUERYEXTINFO = false;

    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> appIds;

    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean queryExtInfo;

    public MiniAppInfoBatchQueryRequestPB() {
    }

    public MiniAppInfoBatchQueryRequestPB(MiniAppInfoBatchQueryRequestPB miniAppInfoBatchQueryRequestPB) {
        super(miniAppInfoBatchQueryRequestPB);
        if (miniAppInfoBatchQueryRequestPB != null) {
            this.appIds = copyOf(miniAppInfoBatchQueryRequestPB.appIds);
            this.queryExtInfo = miniAppInfoBatchQueryRequestPB.queryExtInfo;
        }
    }

    /**
     * Tag 1 expects a List and tag 2 a Boolean; other tags are ignored and the same instance is
     * returned.
     */
    public MiniAppInfoBatchQueryRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.appIds = immutableCopyOf((List) obj);
                break;
            case 2:
                this.queryExtInfo = (Boolean) obj;
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof MiniAppInfoBatchQueryRequestPB) && equals(this.appIds, ((MiniAppInfoBatchQueryRequestPB) obj).appIds) && equals(this.queryExtInfo, ((MiniAppInfoBatchQueryRequestPB) obj).queryExtInfo));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Boolean hashes are 1231 for true and 1237 for false; e.g. null appIds with
            // queryExtInfo true gives 1*37+1231 = 1268, and with a null flag gives 37.
            i = ((this.appIds != null ? this.appIds.hashCode() : 1) * 37) + (this.queryExtInfo != null ? this.queryExtInfo.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
