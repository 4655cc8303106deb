/*
 * Holds one response message as a Wire Message with five tagged fields: success, status code,
 * status memo, auth status and a repeated list of StepProCptHistoryDailyResultPB entries. Values
 * arrive through the copy constructor or one tag at a time through fillTagValue. equals and
 * hashCode cover all five fields in tag order, and hashCode stores its result in the inherited
 * hashCode field, so set every field before the first hashCode call.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StepProCptResponsePB extends Message {
    public static final String DEFAULT_STATUSMEMO = "";
    public static final int TAG_AUTHSTATUS = 4;
    public static final int TAG_DAILYRESULTLIST = 5;
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_STATUSMEMO = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final Integer DEFAULT_AUTHSTATUS = 0;
    public static final List<StepProCptHistoryDailyResultPB> DEFAULT_DAILYRESULTLIST = Collections.emptyList();
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer authStatus;
    /**
     * Unlike the scalar fields, this one gives no Datatype; its element type is the declared
     * generic message class.
     */
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<StepProCptHistoryDailyResultPB> dailyResultList;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String statusMemo;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * The list goes through copyOf, while the other four fields share their references, which are
     * immutable boxed values and a String; a null source leaves every field null.
     */
    public StepProCptResponsePB(StepProCptResponsePB stepProCptResponsePB) {
        super(stepProCptResponsePB);
        if (stepProCptResponsePB != null) {
            this.success = stepProCptResponsePB.success;
            this.statusCode = stepProCptResponsePB.statusCode;
            this.statusMemo = stepProCptResponsePB.statusMemo;
            this.authStatus = stepProCptResponsePB.authStatus;
            this.dailyResultList = copyOf(stepProCptResponsePB.dailyResultList);
        }
    }

    public StepProCptResponsePB() {
    }

    /**
     * Tags other than 1 to 5 fall through the switch unchanged, and the instance is returned so
     * calls can be chained; a value of the wrong type for its tag throws ClassCastException at the
     * cast.
     */
    public StepProCptResponsePB fillTagValue(int tag, Object value) {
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
                this.dailyResultList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StepProCptResponsePB)) {
            return false;
        }
        StepProCptResponsePB stepProCptResponsePB = (StepProCptResponsePB) obj;
        if (!(equals(this.success, stepProCptResponsePB.success) && equals(this.statusCode, stepProCptResponsePB.statusCode) && equals(this.statusMemo, stepProCptResponsePB.statusMemo) && equals(this.authStatus, stepProCptResponsePB.authStatus) && equals(this.dailyResultList, stepProCptResponsePB.dailyResultList))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // A cached 0 counts as not yet computed, so a message whose hash works out to 0 is
        // recomputed on each call; fields changed after caching are not reflected.
        int result = this.hashCode;
        if (result == 0) {
            // A null list adds 1, not 0, so an all-null message hashes to 1; with only
            // success=true the result is 1231*37^4+1 = 2307092191, which wraps past
            // Integer.MAX_VALUE to -1987875104.
            result = ((((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.statusCode != null ? this.statusCode.hashCode() : 0)) * 37
                    + (this.statusMemo != null ? this.statusMemo.hashCode() : 0)) * 37
                    + (this.authStatus != null ? this.authStatus.hashCode() : 0)) * 37
                    + (this.dailyResultList != null ? this.dailyResultList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
