/*
 * Represents a request message that carries only an app key string, on the Wire Message base. The
 * copy constructor, fillTagValue, equals and hashCode all work on that one field.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IpLocateRequestPB extends Message {
    public static final String DEFAULT_APPKEY = "";
    public static final int TAG_APPKEY = 1;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appKey;

    public IpLocateRequestPB(IpLocateRequestPB ipLocateRequestPB) {
        super(ipLocateRequestPB);
        if (ipLocateRequestPB == null) {
            return;
        }
        this.appKey = ipLocateRequestPB.appKey;
    }

    public IpLocateRequestPB() {
    }

    /**
     * Only tag 1 is recognised. A non-String value for it throws ClassCastException.
     */
    public final IpLocateRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.appKey = (String) obj;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IpLocateRequestPB) {
            return equals(this.appKey, ((IpLocateRequestPB) obj).appKey);
        }
        return false;
    }

    /**
     * The hash is just the app key's hash, so a null key gives 0 and is recomputed each time
     * because 0 means uncached.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = this.appKey != null ? this.appKey.hashCode() : 0;
        this.hashCode = i2;
        return i2;
    }
}
