/*
 * Carries a source request as a Wire Message with four String fields: user id, biz type, os and
 * app version. It is filled by the copy constructor or by tag through fillTagValue. equals and
 * hashCode cover all four fields in tag order, with the hash cached in the inherited hashCode
 * field.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StepProSourceRequestPB extends Message {
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_APPVERSION = 4;
    public static final int TAG_BIZTYPE = 2;
    public static final int TAG_OS = 3;
    public static final int TAG_USERID = 1;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String appVersion;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String os;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    /**
     * Strings are immutable, so sharing references gives an independent copy; a null source leaves
     * every field null.
     */
    public StepProSourceRequestPB(StepProSourceRequestPB stepProSourceRequestPB) {
        super(stepProSourceRequestPB);
        if (stepProSourceRequestPB != null) {
            this.userId = stepProSourceRequestPB.userId;
            this.bizType = stepProSourceRequestPB.bizType;
            this.os = stepProSourceRequestPB.os;
            this.appVersion = stepProSourceRequestPB.appVersion;
        }
    }

    public StepProSourceRequestPB() {
    }

    /**
     * Tags other than 1 to 4 are ignored; each handled tag casts to String, so a value of another
     * type throws ClassCastException.
     */
    public StepProSourceRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.bizType = (String) value;
                break;
            case 3:
                this.os = (String) value;
                break;
            case 4:
                this.appVersion = (String) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StepProSourceRequestPB)) {
            return false;
        }
        StepProSourceRequestPB stepProSourceRequestPB = (StepProSourceRequestPB) obj;
        if (!(equals(this.userId, stepProSourceRequestPB.userId) && equals(this.bizType, stepProSourceRequestPB.bizType) && equals(this.os, stepProSourceRequestPB.os) && equals(this.appVersion, stepProSourceRequestPB.appVersion))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // 0 is the not-yet-computed marker, so an all-null request, whose hash is also 0, is
        // recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // With only bizType set to a string with hash h, the result is h*37*37; userId is
            // weighted by 37^3 and appVersion by 1.
            result = (((this.userId != null ? this.userId.hashCode() : 0) * 37
                    + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37
                    + (this.os != null ? this.os.hashCode() : 0)) * 37
                    + (this.appVersion != null ? this.appVersion.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
