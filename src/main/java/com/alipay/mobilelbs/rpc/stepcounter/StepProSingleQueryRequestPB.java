/*
 * Carries a single-query request as a Wire Message with seven String fields: user id, app key,
 * device id, os, app version, timezone id and count date. It is filled by the copy constructor or
 * by tag through fillTagValue. equals and hashCode cover all seven fields. The hash is cached in
 * the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StepProSingleQueryRequestPB extends Message {
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_COUNTDATE = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_TIMEZONEID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_APPKEY = 2;
    public static final int TAG_APPVERSION = 5;
    public static final int TAG_COUNTDATE = 7;
    public static final int TAG_DEVICEID = 3;
    public static final int TAG_OS = 4;
    public static final int TAG_TIMEZONEID = 6;
    public static final int TAG_USERID = 1;
    /**
     * Fields are declared in name order, while the copy constructor, fillTagValue, equals and
     * hashCode go by tag order 1 to 7; a new field must be added to all four places.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String appKey;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String appVersion;
    /**
     * countDate is stored and compared as a raw String; nothing here parses or checks its format.
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String countDate;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String deviceId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String os;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String timezoneId;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    /**
     * All fields are immutable Strings, so sharing references gives an independent copy; a null
     * source leaves them all null.
     */
    public StepProSingleQueryRequestPB(StepProSingleQueryRequestPB stepProSingleQueryRequestPB) {
        super(stepProSingleQueryRequestPB);
        if (stepProSingleQueryRequestPB != null) {
            this.userId = stepProSingleQueryRequestPB.userId;
            this.appKey = stepProSingleQueryRequestPB.appKey;
            this.deviceId = stepProSingleQueryRequestPB.deviceId;
            this.os = stepProSingleQueryRequestPB.os;
            this.appVersion = stepProSingleQueryRequestPB.appVersion;
            this.timezoneId = stepProSingleQueryRequestPB.timezoneId;
            this.countDate = stepProSingleQueryRequestPB.countDate;
        }
    }

    public StepProSingleQueryRequestPB() {
    }

    /**
     * Tags other than 1 to 7 are ignored; every handled tag casts to String, so any other value
     * type throws ClassCastException.
     */
    public StepProSingleQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.appKey = (String) value;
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
                this.timezoneId = (String) value;
                break;
            case 7:
                this.countDate = (String) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StepProSingleQueryRequestPB)) {
            return false;
        }
        StepProSingleQueryRequestPB stepProSingleQueryRequestPB = (StepProSingleQueryRequestPB) obj;
        // Strings are compared by value through the equals helper, stopping at the first differing
        // field in tag order.
        if (!(equals(this.userId, stepProSingleQueryRequestPB.userId) && equals(this.appKey, stepProSingleQueryRequestPB.appKey) && equals(this.deviceId, stepProSingleQueryRequestPB.deviceId) && equals(this.os, stepProSingleQueryRequestPB.os) && equals(this.appVersion, stepProSingleQueryRequestPB.appVersion) && equals(this.timezoneId, stepProSingleQueryRequestPB.timezoneId) && equals(this.countDate, stepProSingleQueryRequestPB.countDate))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // Zero doubles as the not-yet-computed marker, so fields must be final before the first
        // call, and a hash that is truly 0 is recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            // userId, tag 1, is multiplied by 37^6 and countDate, tag 7, by 1: all-null yields 0,
            // and only countDate with string hash h yields h.
            result = ((((((this.userId != null ? this.userId.hashCode() : 0) * 37
                    + (this.appKey != null ? this.appKey.hashCode() : 0)) * 37
                    + (this.deviceId != null ? this.deviceId.hashCode() : 0)) * 37
                    + (this.os != null ? this.os.hashCode() : 0)) * 37
                    + (this.appVersion != null ? this.appVersion.hashCode() : 0)) * 37
                    + (this.timezoneId != null ? this.timezoneId.hashCode() : 0)) * 37
                    + (this.countDate != null ? this.countDate.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
