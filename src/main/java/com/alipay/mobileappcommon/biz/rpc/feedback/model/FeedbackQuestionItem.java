/*
 * Holds one entry of three string fields (knowledgeId, title, url) as a Wire protobuf message
 * under tags 1 to 3, with equality over those fields. An instance is filled by copying another
 * item or by fillTagValue one tag at a time. hashCode then caches its result in the inherited
 * hashCode field, so fields should not change after it has been called.
 */
package com.alipay.mobileappcommon.biz.rpc.feedback.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FeedbackQuestionItem extends Message {
    public static final int TAG_KNOWLEDGEID = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_URL = 3;
    public static final String DEFAULT_KNOWLEDGEID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String knowledgeId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String url;

    /**
     * Copies all three field references; a null source leaves every field null.
     */
    public FeedbackQuestionItem(FeedbackQuestionItem other) {
        super((Message) other);
        if (other != null) {
            this.knowledgeId = other.knowledgeId;
            this.title = other.title;
            this.url = other.url;
        }
    }

    public FeedbackQuestionItem() {
    }

    /**
     * Unknown tags are ignored, and a non-String value for tags 1 to 3 throws ClassCastException;
     * returning this lets calls be chained.
     */
    public FeedbackQuestionItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.knowledgeId = (String) value;
                break;
            case 2:
                this.title = (String) value;
                break;
            case 3:
                this.url = (String) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeedbackQuestionItem)) {
            return false;
        }
        FeedbackQuestionItem other = (FeedbackQuestionItem) obj;
        if (equals(this.knowledgeId, other.knowledgeId) && equals(this.title, other.title) && equals(this.url, other.url)) {
            return true;
        }
        return false;
    }

    /**
     * Computed as (knowledgeId*37 + title)*37 + url, with null fields counting as 0; a result of
     * 0, as when all fields are null, looks uncomputed and is recalculated on every call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int hashCode = (((this.knowledgeId != null ? this.knowledgeId.hashCode() : 0) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37;
            if (this.url != null) {
                i = this.url.hashCode();
            }
            i = hashCode + i;
            this.hashCode = i;
        }
        return i;
    }
}
