/*
 * Carries the request for one user's public relations: an application id and a user identifier
 * under Wire tags 1 and 2. Fields are set by the copy constructor or fillTagValue, and equals and
 * hashCode cover both fields.
 */
package com.alipay.openhome.facade.mini.modal;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PublicRelationRequestPB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_USERID = "";

    public static final int TAG_APPID = 1;
    public static final int TAG_USERID = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;

    /**
     * 用户标识
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String userId;

    /**
     * A null source leaves both fields null.
     */
    public PublicRelationRequestPB(PublicRelationRequestPB message) {
        super(message);
        if (message == null) {
            return;
        }
        this.appId = message.appId;
        this.userId = message.userId;
    }

    public PublicRelationRequestPB() {
    }

    /**
     * Unknown tags are ignored and leave the message unchanged; the method returns this for
     * chaining.
     */
    public PublicRelationRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPID:
                this.appId = (String) value;
                break;
            case TAG_USERID:
                this.userId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PublicRelationRequestPB)) {
            return false;
        }

        PublicRelationRequestPB other = (PublicRelationRequestPB) obj;
        return equals(appId, other.appId)
                && equals(userId, other.userId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: appId "a" (hash 97) with a null userId gives 97 * 37 + 0 = 3589, which is
            // then cached.
            result = appId != null ? appId.hashCode() : 0;
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
