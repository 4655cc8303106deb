/*
 * Carries four fields (userId, keyword, size, sessionId) as a Wire protobuf message whose tags 1
 * to 4 follow the TAG_ constants rather than declaration order. Fields start null, and the
 * DEFAULT_ constants are not assigned by the shown code. Data enters through the copy constructor
 * or fillTagValue. equals compares all four fields, and hashCode hashes all four and caches the
 * result after the first nonzero computation.
 */
package com.alipay.mobileappcommon.biz.rpc.feedback.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FeedbackQuestionRequest extends Message {
    public static final int TAG_KEYWORD = 2;
    public static final int TAG_SESSIONID = 4;
    public static final int TAG_SIZE = 3;
    public static final int TAG_USERID = 1;
    public static final String DEFAULT_KEYWORD = "";
    /**
     * size is the only integer field, and its declared default is 3.
     */
    public static final Integer DEFAULT_SIZE = Integer.valueOf(3);
    public static final String DEFAULT_SESSIONID = "";
    public static final String DEFAULT_USERID = "";
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String keyword;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer size;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String sessionId;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    /**
     * A null source leaves all four fields null.
     */
    public FeedbackQuestionRequest(FeedbackQuestionRequest other) {
        super((Message) other);
        if (other != null) {
            this.userId = other.userId;
            this.keyword = other.keyword;
            this.size = other.size;
            this.sessionId = other.sessionId;
        }
    }

    public FeedbackQuestionRequest() {
    }

    /**
     * Dispatches on tag number, not on field order: tag 3 must carry an Integer and the other tags
     * Strings, or the cast throws ClassCastException; unknown tags change nothing.
     */
    public FeedbackQuestionRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.keyword = (String) value;
                break;
            case 3:
                this.size = (Integer) value;
                break;
            case 4:
                this.sessionId = (String) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeedbackQuestionRequest)) {
            return false;
        }
        FeedbackQuestionRequest other = (FeedbackQuestionRequest) obj;
        if (equals(this.userId, other.userId) && equals(this.keyword, other.keyword) && equals(this.size, other.size) && equals(this.sessionId, other.sessionId)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields in tag order with multiplier 37, nulls as 0: with only size set to 3 the
     * result is ((0*37 + 0)*37 + 3)*37 + 0 = 111; a result of 0 is recomputed on each call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = (((((((this.userId != null ? this.userId.hashCode() : 0) * 37) + (this.keyword != null ? this.keyword.hashCode() : 0)) * 37) + (this.size != null ? this.size.hashCode() : 0)) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0));
            this.hashCode = i;
        }
        return i;
    }
}
