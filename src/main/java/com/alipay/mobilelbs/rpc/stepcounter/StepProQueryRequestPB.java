/*
 * Carries a query request as a Wire Message with six tagged fields: five strings (user id, biz
 * type, device id, os, app version) and the backSync flag. It is filled by the copy constructor or
 * by tag through fillTagValue. equals and hashCode then use all six fields in tag order 1 to 6,
 * with the hash cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StepProQueryRequestPB extends Message {
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_APPVERSION = 5;
    public static final int TAG_BACKSYNC = 6;
    public static final int TAG_BIZTYPE = 2;
    public static final int TAG_DEVICEID = 3;
    public static final int TAG_OS = 4;
    public static final int TAG_USERID = 1;
    /**
     * The field itself starts null; equals compares the stored fields, so a null backSync and one
     * set to this default false are not equal.
     */
    public static final Boolean DEFAULT_BACKSYNC = false;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String appVersion;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean backSync;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String deviceId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String os;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    /**
     * All six fields are immutable Strings or a Boolean, so sharing the references gives an
     * independent copy; a null source leaves every field null.
     */
    public StepProQueryRequestPB(StepProQueryRequestPB stepProQueryRequestPB) {
        super(stepProQueryRequestPB);
        if (stepProQueryRequestPB != null) {
            this.userId = stepProQueryRequestPB.userId;
            this.bizType = stepProQueryRequestPB.bizType;
            this.deviceId = stepProQueryRequestPB.deviceId;
            this.os = stepProQueryRequestPB.os;
            this.appVersion = stepProQueryRequestPB.appVersion;
            this.backSync = stepProQueryRequestPB.backSync;
        }
    }

    public StepProQueryRequestPB() {
    }

    /**
     * Tags other than 1 to 6 are ignored; tags 1 to 5 require a String and tag 6 a Boolean, or the
     * cast throws ClassCastException.
     */
    public StepProQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.bizType = (String) value;
                break;
            case 3:
                this.deviceId = (String) value;
                break;
            case 4:
                this.os = (String) value;
                break;
            case 5:
                this.appVersion = (String) value;
                break;
            case 6:
                this.backSync = (Boolean) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StepProQueryRequestPB)) {
            return false;
        }
        StepProQueryRequestPB stepProQueryRequestPB = (StepProQueryRequestPB) obj;
        // The checks short-circuit, so comparison stops at the first field in tag order that
        // differs.
        if (!(equals(this.userId, stepProQueryRequestPB.userId) && equals(this.bizType, stepProQueryRequestPB.bizType) && equals(this.deviceId, stepProQueryRequestPB.deviceId) && equals(this.os, stepProQueryRequestPB.os) && equals(this.appVersion, stepProQueryRequestPB.appVersion) && equals(this.backSync, stepProQueryRequestPB.backSync))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // The cache treats 0 as empty, so set fields before the first call; later changes leave
        // the old hash in place.
        int result = this.hashCode;
        if (result == 0) {
            // Earlier tags are multiplied by higher powers of 37: all-null gives 0, which is
            // recomputed on every call; only backSync=true gives 1231; only os with string hash h
            // gives h*37*37.
            result = (((((this.userId != null ? this.userId.hashCode() : 0) * 37
                    + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37
                    + (this.deviceId != null ? this.deviceId.hashCode() : 0)) * 37
                    + (this.os != null ? this.os.hashCode() : 0)) * 37
                    + (this.appVersion != null ? this.appVersion.hashCode() : 0)) * 37
                    + (this.backSync != null ? this.backSync.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
