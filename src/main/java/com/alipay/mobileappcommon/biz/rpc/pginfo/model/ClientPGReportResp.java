/*
 * Wraps one optional Boolean success flag as a Wire protobuf message under tag 1, with copying,
 * tag-based filling, equality and a cached hash over that single field.
 */
package com.alipay.mobileappcommon.biz.rpc.pginfo.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ClientPGReportResp extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * A null source leaves success null; DEFAULT_SUCCESS is not assigned here.
     */
    public ClientPGReportResp(ClientPGReportResp other) {
        super((Message) other);
        if (other != null) {
            this.success = other.success;
        }
    }

    public ClientPGReportResp() {
    }

    /**
     * Only tag 1 is used; any other tag is ignored, and a non-Boolean value throws
     * ClassCastException.
     */
    public ClientPGReportResp fillTagValue(int tag, Object value) {
        if (tag == 1) {
            this.success = (Boolean) value;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof ClientPGReportResp) && equals(this.success, ((ClientPGReportResp) obj).success)) {
            return true;
        }
        return false;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so those results are cached; a null
     * flag hashes to 0 and is recomputed on each call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = this.success != null ? this.success.hashCode() : 0;
        this.hashCode = i;
        return i;
    }
}
