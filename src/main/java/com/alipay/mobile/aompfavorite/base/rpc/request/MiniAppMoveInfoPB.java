/*
 * Holds a Wire protobuf message describing one app being moved: its id, name, icon URL and an
 * extension string map, under tags 1 to 4. Values go in through the public fields or through
 * fillTagValue. The equals and hashCode methods cover all four fields. The hash is cached in the
 * inherited hashCode field and is not cleared when a field changes later.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

//move的appInfo
public final class MiniAppMoveInfoPB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICONURL = "";

    //appId
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;

    //name
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String iconUrl;

    //扩展信息
    @ProtoField(tag = 4)
    public MapStringString extInfo;

    /**
     * Copies the four fields by reference, so the copy and the original share one extInfo map. A
     * null original yields a message whose fields are all null.
     */
    public MiniAppMoveInfoPB(MiniAppMoveInfoPB original) {
        super(original);
        if (original == null) {
            return;
        }
        this.appId = original.appId;
        this.name = original.name;
        this.iconUrl = original.iconUrl;
        this.extInfo = original.extInfo;
    }

    public MiniAppMoveInfoPB() {
    }

    /**
     * Assigns value to the field for tag and returns this. Tags outside 1 to 4 change nothing, and
     * a value whose type does not match the field throws ClassCastException.
     */
    public MiniAppMoveInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPID: {
                this.appId = (String) value;
                break;
            }
            case TAG_NAME: {
                this.name = (String) value;
                break;
            }
            case TAG_ICONURL: {
                this.iconUrl = (String) value;
                break;
            }
            case TAG_EXTINFO: {
                this.extInfo = (MapStringString) value;
                break;
            }
            default:
                break;
        }
        return this;
    }

    public static final int TAG_APPID = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_ICONURL = 3;
    public static final int TAG_EXTINFO = 4;


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MiniAppMoveInfoPB)) {
            return false;
        }

        MiniAppMoveInfoPB other = (MiniAppMoveInfoPB) o;
        // Stops at the first field that differs, checking appId, name, iconUrl, then extInfo.
        return (equals(appId, other.appId))
                && (equals(name, other.name))
                && (equals(iconUrl, other.iconUrl))
                && (equals(extInfo, other.extInfo));

    }

    @Override
    public int hashCode() {
        // Each step multiplies by 37 and adds the next field's hash, with 0 for null. Example:
        // name "a" alone gives 0, 97, 3589, 132793. An all-null message hashes to 0, which is
        // never treated as cached, so it is recomputed each time.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (appId != null ? appId.hashCode() : 0);
            hashCode = hashCode * 37 + (name != null ? name.hashCode() : 0);
            hashCode = hashCode * 37 + (iconUrl != null ? iconUrl.hashCode() : 0);
            hashCode = hashCode * 37 + (extInfo != null ? extInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
