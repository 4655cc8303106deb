/*
 * Wraps a response status as an Integer code and a String memo in a Wire protobuf message. It uses
 * the same tag constants, fillTagValue, copy constructor, equality and cached hash as the other
 * messages in this document.
 */
package com.alipay.mobilelbs.rpc.resident;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 返回状态
 */

public final class ResidentStatusPB extends Message {
    public static final int TAG_CODE = 1;
    public static final int TAG_MEMO = 2;

    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_MEMO = "";

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer code;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String memo;

    /**
     * Tag 1 needs an Integer and tag 2 a String, or the cast throws. Other tags are ignored, and
     * this is returned.
     */
    public ResidentStatusPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.code = (Integer) obj;
                break;
            case 2:
                this.memo = (String) obj;
                break;
        }
        return this;
    }

    public ResidentStatusPB(ResidentStatusPB that) {
        super(that);
        if (that == null) return;
        this.code = that.code;
        this.memo = that.memo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ResidentStatusPB)) return false;
        ResidentStatusPB o = (ResidentStatusPB) obj;
        return equals(this.code, o.code) && equals(this.memo, o.memo);
    }

    @Override
    public int hashCode() {
        // Worked example: code 2 and memo null gives 2 * 37 + 0 = 74, which is cached. Code 0 with
        // memo null hashes to 0, so it is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = this.code != null ? this.code.hashCode() : 0;
            result = result * 37 + (this.memo != null ? this.memo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public ResidentStatusPB() {
    }
}
