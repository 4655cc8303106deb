/*
 * Holds a query response as a Wire Message with ten tagged fields. They cover the success flag,
 * status code and memo, auth status, device id, timezone, device sync time, device daily count,
 * base time and base count. Fields are set by the copy constructor or by tag through fillTagValue.
 * equals and hashCode both walk the fields in tag order 1 to 10. The hash is cached in the
 * inherited hashCode field, so every field must be set before hashCode is first called.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StepProQueryResponsePB extends Message {
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_STATUSMEMO = "";
    public static final String DEFAULT_TIMEZONE = "";
    public static final int TAG_AUTHSTATUS = 4;
    public static final int TAG_BASECOUNT = 10;
    public static final int TAG_BASETIME = 9;
    public static final int TAG_DEVICEDAILYCOUNT = 8;
    public static final int TAG_DEVICEID = 5;
    public static final int TAG_DEVICESYNCTIME = 7;
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_STATUSMEMO = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TIMEZONE = 6;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final Integer DEFAULT_AUTHSTATUS = 0;
    /**
     * The DEFAULT_ values are not written into the fields by the constructors or fillTagValue
     * here; the fields start null.
     */
    public static final Long DEFAULT_DEVICESYNCTIME = 0L;
    public static final Integer DEFAULT_DEVICEDAILYCOUNT = 0;
    public static final Long DEFAULT_BASETIME = 0L;
    public static final Integer DEFAULT_BASECOUNT = 0;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer authStatus;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public Integer baseCount;
    /**
     * INT64 fields are declared Long, and fillTagValue casts their values to Long, so a boxed
     * Integer passed for tag 7 or 9 fails.
     */
    @ProtoField(tag = 9, type = Datatype.INT64)
    public Long baseTime;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public Integer deviceDailyCount;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String deviceId;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public Long deviceSyncTime;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String statusMemo;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String timezone;

    /**
     * Every field is an immutable String or boxed number, so sharing references yields an
     * independent copy; a null source leaves every field null.
     */
    public StepProQueryResponsePB(StepProQueryResponsePB stepProQueryResponsePB) {
        super(stepProQueryResponsePB);
        if (stepProQueryResponsePB != null) {
            this.success = stepProQueryResponsePB.success;
            this.statusCode = stepProQueryResponsePB.statusCode;
            this.statusMemo = stepProQueryResponsePB.statusMemo;
            this.authStatus = stepProQueryResponsePB.authStatus;
            this.deviceId = stepProQueryResponsePB.deviceId;
            this.timezone = stepProQueryResponsePB.timezone;
            this.deviceSyncTime = stepProQueryResponsePB.deviceSyncTime;
            this.deviceDailyCount = stepProQueryResponsePB.deviceDailyCount;
            this.baseTime = stepProQueryResponsePB.baseTime;
            this.baseCount = stepProQueryResponsePB.baseCount;
        }
    }

    public StepProQueryResponsePB() {
    }

    /**
     * Tags other than 1 to 10 are ignored; the casts require Boolean for 1, Integer for 2, 4, 8
     * and 10, String for 3, 5 and 6, and Long for 7 and 9, otherwise ClassCastException.
     */
    public StepProQueryResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.statusCode = (Integer) value;
                break;
            case 3:
                this.statusMemo = (String) value;
                break;
            case 4:
                this.authStatus = (Integer) value;
                break;
            case 5:
                this.deviceId = (String) value;
                break;
            case 6:
                this.timezone = (String) value;
                break;
            case 7:
                this.deviceSyncTime = (Long) value;
                break;
            case 8:
                this.deviceDailyCount = (Integer) value;
                break;
            case 9:
                this.baseTime = (Long) value;
                break;
            case 10:
                this.baseCount = (Integer) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StepProQueryResponsePB)) {
            return false;
        }
        StepProQueryResponsePB stepProQueryResponsePB = (StepProQueryResponsePB) obj;
        // The helper checks run in tag order and stop at the first differing field.
        if (!(equals(this.success, stepProQueryResponsePB.success) && equals(this.statusCode, stepProQueryResponsePB.statusCode) && equals(this.statusMemo, stepProQueryResponsePB.statusMemo) && equals(this.authStatus, stepProQueryResponsePB.authStatus) && equals(this.deviceId, stepProQueryResponsePB.deviceId) && equals(this.timezone, stepProQueryResponsePB.timezone) && equals(this.deviceSyncTime, stepProQueryResponsePB.deviceSyncTime) && equals(this.deviceDailyCount, stepProQueryResponsePB.deviceDailyCount) && equals(this.baseTime, stepProQueryResponsePB.baseTime) && equals(this.baseCount, stepProQueryResponsePB.baseCount))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // A cached 0 means not yet computed, so an all-null message, whose hash is 0, is
        // recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Each term is multiplied by 37 once per later tag: with only deviceDailyCount=100 the
            // result is 100*37*37 = 136900; with only baseTime=5 it is 5*37 = 185, since a small
            // non-negative Long hashes to its own value.
            result = (((((((((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.statusCode != null ? this.statusCode.hashCode() : 0)) * 37
                    + (this.statusMemo != null ? this.statusMemo.hashCode() : 0)) * 37
                    + (this.authStatus != null ? this.authStatus.hashCode() : 0)) * 37
                    + (this.deviceId != null ? this.deviceId.hashCode() : 0)) * 37
                    + (this.timezone != null ? this.timezone.hashCode() : 0)) * 37
                    + (this.deviceSyncTime != null ? this.deviceSyncTime.hashCode() : 0)) * 37
                    + (this.deviceDailyCount != null ? this.deviceDailyCount.hashCode() : 0)) * 37
                    + (this.baseTime != null ? this.baseTime.hashCode() : 0)) * 37
                    + (this.baseCount != null ? this.baseCount.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
