/*
 * Holds a single-query response as a Wire Message with success, status code, status memo and one
 * nested ProStepDataInfoPB message. It is filled by the copy constructor or by tag through
 * fillTagValue. equals and hashCode cover all four fields, so they compare and hash the nested
 * message as well.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StepProSingleQueryResponsePB extends Message {
    public static final String DEFAULT_STATUSMEMO = "";
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_STATUSMEMO = 3;
    public static final int TAG_STEPDATAINFO = 4;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String statusMemo;
    /**
     * A message-typed field, so no Datatype is given; its type comes from the declared
     * ProStepDataInfoPB class.
     */
    @ProtoField(tag = 4)
    public ProStepDataInfoPB stepDataInfo;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * stepDataInfo is assigned by reference, so the copy and the source share one nested message
     * object; a null source leaves every field null.
     */
    public StepProSingleQueryResponsePB(StepProSingleQueryResponsePB stepProSingleQueryResponsePB) {
        super(stepProSingleQueryResponsePB);
        if (stepProSingleQueryResponsePB != null) {
            this.success = stepProSingleQueryResponsePB.success;
            this.statusCode = stepProSingleQueryResponsePB.statusCode;
            this.statusMemo = stepProSingleQueryResponsePB.statusMemo;
            this.stepDataInfo = stepProSingleQueryResponsePB.stepDataInfo;
        }
    }

    public StepProSingleQueryResponsePB() {
    }

    /**
     * Tags other than 1 to 4 are ignored; tag 4 needs a ProStepDataInfoPB, or the cast throws
     * ClassCastException.
     */
    public StepProSingleQueryResponsePB fillTagValue(int tag, Object value) {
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
                this.stepDataInfo = (ProStepDataInfoPB) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StepProSingleQueryResponsePB)) {
            return false;
        }
        StepProSingleQueryResponsePB stepProSingleQueryResponsePB = (StepProSingleQueryResponsePB) obj;
        // The last check compares the nested messages through their own equals.
        if (!(equals(this.success, stepProSingleQueryResponsePB.success) && equals(this.statusCode, stepProSingleQueryResponsePB.statusCode) && equals(this.statusMemo, stepProSingleQueryResponsePB.statusMemo) && equals(this.stepDataInfo, stepProSingleQueryResponsePB.stepDataInfo))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null stepDataInfo adds 0, so an all-null message hashes to 0 and is recomputed
            // each call; only statusCode=5 gives 5*37*37 = 6845.
            result = (((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.statusCode != null ? this.statusCode.hashCode() : 0)) * 37
                    + (this.statusMemo != null ? this.statusMemo.hashCode() : 0)) * 37
                    + (this.stepDataInfo != null ? this.stepDataInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
