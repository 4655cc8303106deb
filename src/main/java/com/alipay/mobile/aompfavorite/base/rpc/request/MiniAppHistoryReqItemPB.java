/*
 * Wire protobuf message describing one history entry: strings, an int64 timestamp, an int32 type
 * and a MapStringString extInfo under tag 9. fillTagValue routes each decoded tag to its field,
 * the copy constructor copies all nine references, and equals and hashCode both walk the fields in
 * tag order 1 to 9.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniAppHistoryReqItemPB extends Message {
    /**
     * These DEFAULT_ constants are declared only; no constructor here assigns them, so unset
     * fields are null rather than empty strings or zero.
     */
    public static final String DEFAULT_ACTION = "";
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SCHEMA = "";
    public static final int TAG_ACTION = 1;
    public static final int TAG_APPID = 2;
    public static final int TAG_DESC = 6;
    public static final int TAG_EXTINFO = 9;
    public static final int TAG_ICON = 7;
    public static final int TAG_NAME = 5;
    public static final int TAG_SCHEMA = 8;
    public static final int TAG_TIMESTAMP = 3;
    public static final int TAG_TYPE = 4;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String action;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String desc;

    @ProtoField(tag = 9)
    public MapStringString extInfo;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String icon;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String name;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String schema;

    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long timestamp;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer type;

    public MiniAppHistoryReqItemPB() {
    }

    /**
     * Shallow copy: extInfo and the other fields refer to the same objects as in the source.
     */
    public MiniAppHistoryReqItemPB(MiniAppHistoryReqItemPB miniAppHistoryReqItemPB) {
        super(miniAppHistoryReqItemPB);
        if (miniAppHistoryReqItemPB != null) {
            this.action = miniAppHistoryReqItemPB.action;
            this.appId = miniAppHistoryReqItemPB.appId;
            this.timestamp = miniAppHistoryReqItemPB.timestamp;
            this.type = miniAppHistoryReqItemPB.type;
            this.name = miniAppHistoryReqItemPB.name;
            this.desc = miniAppHistoryReqItemPB.desc;
            this.icon = miniAppHistoryReqItemPB.icon;
            this.schema = miniAppHistoryReqItemPB.schema;
            this.extInfo = miniAppHistoryReqItemPB.extInfo;
        }
    }

    /**
     * Tags outside 1 to 9 are ignored; a value of the wrong Java type for its tag, such as an
     * Integer for tag 3, which expects a Long, throws ClassCastException.
     */
    public MiniAppHistoryReqItemPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.action = (String) obj;
                break;
            case 2:
                this.appId = (String) obj;
                break;
            case 3:
                this.timestamp = (Long) obj;
                break;
            case 4:
                this.type = (Integer) obj;
                break;
            case 5:
                this.name = (String) obj;
                break;
            case 6:
                this.desc = (String) obj;
                break;
            case 7:
                this.icon = (String) obj;
                break;
            case 8:
                this.schema = (String) obj;
                break;
            case 9:
                this.extInfo = (MapStringString) obj;
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        // Fields are compared one by one with the inherited equals helper, and the chain stops at
        // the first mismatch.
        return obj == this || ((obj instanceof MiniAppHistoryReqItemPB) && equals(this.action, ((MiniAppHistoryReqItemPB) obj).action) && equals(this.appId, ((MiniAppHistoryReqItemPB) obj).appId) && equals(this.timestamp, ((MiniAppHistoryReqItemPB) obj).timestamp) && equals(this.type, ((MiniAppHistoryReqItemPB) obj).type) && equals(this.name, ((MiniAppHistoryReqItemPB) obj).name) && equals(this.desc, ((MiniAppHistoryReqItemPB) obj).desc) && equals(this.icon, ((MiniAppHistoryReqItemPB) obj).icon) && equals(this.schema, ((MiniAppHistoryReqItemPB) obj).schema) && equals(this.extInfo, ((MiniAppHistoryReqItemPB) obj).extInfo));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Horner-style fold with multiplier 37 in tag order, nulls counting 0; e.g. only
            // type=1 set gives 1*37^5 = 69343957 because five fields follow it. Larger values wrap
            // silently under int overflow.
            i = ((((((((((((((((this.action != null ? this.action.hashCode() : 0) * 37) + (this.appId != null ? this.appId.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.desc != null ? this.desc.hashCode() : 0)) * 37) + (this.icon != null ? this.icon.hashCode() : 0)) * 37) + (this.schema != null ? this.schema.hashCode() : 0)) * 37) + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
