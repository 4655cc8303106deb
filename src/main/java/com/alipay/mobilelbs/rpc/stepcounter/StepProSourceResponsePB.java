/*
 * Holds a source response as a Wire Message with success, status code, status memo and a repeated
 * list of ProDataSourcePB entries. It is filled by the copy constructor or by tag through
 * fillTagValue. equals and hashCode cover all four fields, and the hash is cached in the inherited
 * hashCode field, so set the fields before the first call.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StepProSourceResponsePB extends Message {
    public static final String DEFAULT_STATUSMEMO = "";
    public static final int TAG_PRODATASOURCELIST = 4;
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_STATUSMEMO = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    /**
     * The field itself starts null; this empty-list constant is not written into it by the
     * constructors or fillTagValue here.
     */
    public static final List<ProDataSourcePB> DEFAULT_PRODATASOURCELIST = Collections.emptyList();
    /**
     * Repeated message field with no Datatype; the element type is the declared ProDataSourcePB.
     */
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<ProDataSourcePB> proDataSourceList;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String statusMemo;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Only the list goes through copyOf; the three scalar fields share immutable references, and a
     * null source leaves all fields null.
     */
    public StepProSourceResponsePB(StepProSourceResponsePB stepProSourceResponsePB) {
        super(stepProSourceResponsePB);
        if (stepProSourceResponsePB != null) {
            this.success = stepProSourceResponsePB.success;
            this.statusCode = stepProSourceResponsePB.statusCode;
            this.statusMemo = stepProSourceResponsePB.statusMemo;
            this.proDataSourceList = copyOf(stepProSourceResponsePB.proDataSourceList);
        }
    }

    public StepProSourceResponsePB() {
    }

    /**
     * Tags other than 1 to 4 are ignored; tag 4 casts to a raw List, so its elements are not
     * type-checked here.
     */
    public StepProSourceResponsePB fillTagValue(int tag, Object value) {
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
                this.proDataSourceList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StepProSourceResponsePB)) {
            return false;
        }
        StepProSourceResponsePB stepProSourceResponsePB = (StepProSourceResponsePB) obj;
        if (!(equals(this.success, stepProSourceResponsePB.success) && equals(this.statusCode, stepProSourceResponsePB.statusCode) && equals(this.statusMemo, stepProSourceResponsePB.statusMemo) && equals(this.proDataSourceList, stepProSourceResponsePB.proDataSourceList))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list adds 1 rather than 0, so an all-null response hashes to 1; with only
            // statusCode=2 the result is (2*37*37)+1 = 2739.
            result = (((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.statusCode != null ? this.statusCode.hashCode() : 0)) * 37
                    + (this.statusMemo != null ? this.statusMemo.hashCode() : 0)) * 37
                    + (this.proDataSourceList != null ? this.proDataSourceList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
