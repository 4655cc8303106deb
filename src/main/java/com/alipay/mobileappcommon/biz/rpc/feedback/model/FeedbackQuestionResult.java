/*
 * Models a Wire protobuf message with an integer error code, an error message, a session id and a
 * repeated list of FeedbackQuestionItem entries under tags 1 to 4. The list is the only field not
 * assigned by plain reference. The copy constructor passes it through copyOf, and fillTagValue
 * passes it through immutableCopyOf. equals compares all four fields, and hashCode combines them
 * and caches the result.
 */
package com.alipay.mobileappcommon.biz.rpc.feedback.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FeedbackQuestionResult extends Message {
    public static final int TAG_ERRORCODE = 1;
    public static final int TAG_ERRORMSG = 2;
    public static final int TAG_FEEDBACKQUESTIONITEMLIST = 4;
    public static final int TAG_SESSIONID = 3;
    public static final Integer DEFAULT_ERRORCODE = Integer.valueOf(0);
    public static final String DEFAULT_ERRORMSG = "";
    public static final String DEFAULT_SESSIONID = "";
    /**
     * The shared default is Collections.emptyList, which cannot be modified.
     */
    public static final List<FeedbackQuestionItem> DEFAULT_FEEDBACKQUESTIONITEMLIST = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer errorCode;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String errorMsg;
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<FeedbackQuestionItem> feedbackQuestionItemList;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String sessionId;

    public FeedbackQuestionResult(FeedbackQuestionResult other) {
        super((Message) other);
        if (other != null) {
            this.errorCode = other.errorCode;
            this.errorMsg = other.errorMsg;
            this.sessionId = other.sessionId;
            // Unlike the three scalar fields, the list goes through copyOf rather than being
            // assigned directly.
            this.feedbackQuestionItemList = copyOf(other.feedbackQuestionItemList);
        }
    }

    public FeedbackQuestionResult() {
    }

    /**
     * Unknown tags are ignored; tag 1 needs an Integer and tags 2 and 3 a String, or the cast
     * throws ClassCastException.
     */
    public FeedbackQuestionResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.errorCode = (Integer) value;
                break;
            case 2:
                this.errorMsg = (String) value;
                break;
            case 3:
                this.sessionId = (String) value;
                break;
            case 4:
                // The raw List cast checks only that value is a List, not its element types; a
                // non-List value throws ClassCastException.
                this.feedbackQuestionItemList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeedbackQuestionResult)) {
            return false;
        }
        FeedbackQuestionResult other = (FeedbackQuestionResult) obj;
        if (equals(this.errorCode, other.errorCode) && equals(this.errorMsg, other.errorMsg) && equals(this.sessionId, other.sessionId) && equals(this.feedbackQuestionItemList, other.feedbackQuestionItemList)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same 37-multiplier fold as the other messages, but a null list adds 1 instead of 0.
     * With all fields null the result is 1, which is nonzero and so is cached.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int hashCode = (((((this.errorCode != null ? this.errorCode.hashCode() : 0) * 37) + (this.errorMsg != null ? this.errorMsg.hashCode() : 0)) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0)) * 37;
            i = this.feedbackQuestionItemList != null ? this.feedbackQuestionItemList.hashCode() : 1;
            i = hashCode + i;
            this.hashCode = i;
        }
        return i;
    }
}
