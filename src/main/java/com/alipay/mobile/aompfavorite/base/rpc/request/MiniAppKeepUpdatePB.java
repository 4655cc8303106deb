/*
 * Holds a Wire protobuf request message with an app id, an action, a business type and an extra
 * string map, each under its own tag. Callers fill it by setting the public fields or by chaining
 * fillTagValue calls. The equals and hashCode methods read the same four fields. The hash is
 * cached in the hashCode field inherited from Message, so every field should be set before the
 * first hashCode call.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 更新keep状态
 */
public final class MiniAppKeepUpdatePB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_ACTION = "";
    public static final String DEFAULT_BIZTYPE = "";

    //appId
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;

    //action: 取消keep还是keep
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String action;

    //bizType 业务
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String bizType;

    //extraInfo
    @ProtoField(tag = 4)
    public MapStringString extraInfo;

    /**
     * Copies the four fields by reference, so both messages share the same extraInfo map object. A
     * null original leaves every field null.
     */
    public MiniAppKeepUpdatePB(MiniAppKeepUpdatePB original) {
        super(original);
        if (original == null) {
            return;
        }
        this.appId = original.appId;
        this.action = original.action;
        this.bizType = original.bizType;
        this.extraInfo = original.extraInfo;
    }
    public MiniAppKeepUpdatePB() {
    }
    /**
     * Sets the field whose tag matches and returns this so calls can be chained. An unknown tag is
     * ignored and a null value clears the field. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    public MiniAppKeepUpdatePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPID: {
                this.appId = (String) value;
                break;
            }
            case TAG_ACTION: {
                this.action = (String) value;
                break;
            }
            case TAG_BIZTYPE: {
                this.bizType = (String) value;
                break;
            }
            case TAG_EXTRAINFO: {
                this.extraInfo = (MapStringString) value;
                break;
            }
            default:
                break;
        }
        return this;
    }

    public static final int TAG_APPID = 1;
    public static final int TAG_ACTION = 2;
    public static final int TAG_BIZTYPE = 3;
    public static final int TAG_EXTRAINFO = 4;

    //----------------------------------
    //             equals
    //----------------------------------
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MiniAppKeepUpdatePB)) {
            return false;
        }

        MiniAppKeepUpdatePB other = (MiniAppKeepUpdatePB) o;
        // Uses the two-argument equals inherited from Message for each pair, on the same fields
        // hashCode reads, so equal messages hash alike.
        return (equals(appId, other.appId)) &&
                (equals(action, other.action)) &&
                (equals(bizType, other.bizType)) &&
                (equals(extraInfo, other.extraInfo));

    }

    //----------------------------------
    //             hashCode
    //----------------------------------
    @Override
    public int hashCode() {
        // A cached 0 means the hash has not been computed yet. Example: appId "a" (hash 97) with
        // the rest null gives 97, 3589, 132793, then 4913341. When all fields are null the result
        // is 0, so it is computed again on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {

            hashCode = (appId != null ? appId.hashCode() : 0);

            hashCode = hashCode * 37 + (action != null ? action.hashCode() : 0);
            hashCode = hashCode * 37 + (bizType != null ? bizType.hashCode() : 0);
            hashCode = hashCode * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
