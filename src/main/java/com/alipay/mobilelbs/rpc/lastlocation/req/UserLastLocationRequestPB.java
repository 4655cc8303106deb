/*
 * Represents a request message with two string fields, an app key and an expire time, on the Wire
 * runtime's Message base. A message is filled through its public fields, copied from another by
 * the copy constructor, or set tag by tag through fillTagValue; equals and hashCode read the same
 * two fields.
 */
package com.alipay.mobilelbs.rpc.lastlocation.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserLastLocationRequestPB extends Message {
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_EXPIRETIME = "";
    public static final int TAG_APPKEY = 1;
    public static final int TAG_EXPIRETIME = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appKey;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String expireTime;

    /**
     * A null source leaves both fields null once the super call has run.
     */
    public UserLastLocationRequestPB(UserLastLocationRequestPB userLastLocationRequestPB) {
        super(userLastLocationRequestPB);
        if (userLastLocationRequestPB == null) {
            return;
        }
        this.appKey = userLastLocationRequestPB.appKey;
        this.expireTime = userLastLocationRequestPB.expireTime;
    }

    public UserLastLocationRequestPB() {
    }

    /**
     * Assigns the field whose proto tag is i and returns this so calls can chain; unknown tags are
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public final UserLastLocationRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.appKey = (String) obj;
                break;
            case 2:
                this.expireTime = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserLastLocationRequestPB)) {
            return false;
        }
        UserLastLocationRequestPB userLastLocationRequestPB = (UserLastLocationRequestPB) obj;
        return equals(this.appKey, userLastLocationRequestPB.appKey) && equals(this.expireTime, userLastLocationRequestPB.expireTime);
    }

    /**
     * Zero in the inherited cache means not yet computed, so a message whose fields hash to zero,
     * such as both null, is rehashed on every call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = this.appKey != null ? this.appKey.hashCode() : 0;
        // If appKey hashes to 97 and expireTime is null, this gives 97 * 37 + 0 = 3589.
        int i2 = (hashCode * 37) + (this.expireTime != null ? this.expireTime.hashCode() : 0);
        this.hashCode = i2;
        return i2;
    }
}
