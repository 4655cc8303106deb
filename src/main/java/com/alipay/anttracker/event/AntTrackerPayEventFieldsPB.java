/*
 * Holds the eight string fields of a payment tracking event as a Wire protobuf message, numbered 1
 * to 8 starting from linkToken. The copy constructor and fillTagValue fill the fields, and
 * fillTagValue dispatches on tag number. equals and hashCode visit the fields in tag order, and
 * hashCode caches its result in the inherited hashCode field, so fields should be filled before
 * hashing.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerPayEventFieldsPB extends Message {

    public static final String DEFAULT_GPATH = "";

    public static final String DEFAULT_LINKTOKEN = "";

    public static final String DEFAULT_MANUALGPATH = "";

    public static final String DEFAULT_MANUALPAGEID = "";

    public static final String DEFAULT_ORDERNO = "";

    public static final String DEFAULT_PAGESEQ = "";

    public static final String DEFAULT_PAYSESSION = "";

    public static final String DEFAULT_TRADENO = "";

    public static final int TAG_GPATH = 6;

    public static final int TAG_LINKTOKEN = 1;

    public static final int TAG_MANUALGPATH = 7;

    public static final int TAG_MANUALPAGEID = 5;

    public static final int TAG_ORDERNO = 2;

    public static final int TAG_PAGESEQ = 4;

    public static final int TAG_PAYSESSION = 3;

    public static final int TAG_TRADENO = 8;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String gPath;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String linkToken;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String manualGpath;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String manualPageId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String orderNo;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String pageSeq;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String paySession;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String tradeNo;

    /**
     * A null argument leaves all eight fields null. Otherwise the String references are copied in
     * tag order.
     */
    public AntTrackerPayEventFieldsPB(AntTrackerPayEventFieldsPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.linkToken = builder.linkToken;
        this.orderNo = builder.orderNo;
        this.paySession = builder.paySession;
        this.pageSeq = builder.pageSeq;
        this.manualPageId = builder.manualPageId;
        this.gPath = builder.gPath;
        this.manualGpath = builder.manualGpath;
        this.tradeNo = builder.tradeNo;
    }

    public AntTrackerPayEventFieldsPB() {
    }

    /**
     * Assigns obj to the field with the given tag and returns this. Tags outside 1 to 8 are
     * ignored. A non-String obj throws ClassCastException, and a null obj clears the field.
     */
    public final AntTrackerPayEventFieldsPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.linkToken = (String) obj;
                break;
            case 2:
                this.orderNo = (String) obj;
                break;
            case 3:
                this.paySession = (String) obj;
                break;
            case 4:
                this.pageSeq = (String) obj;
                break;
            case 5:
                this.manualPageId = (String) obj;
                break;
            case 6:
                this.gPath = (String) obj;
                break;
            case 7:
                this.manualGpath = (String) obj;
                break;
            case 8:
                this.tradeNo = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Equal only when the other object is this class and all eight fields match under Message's
     * two-argument equals, checked in tag order.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AntTrackerPayEventFieldsPB)) {
            return false;
        }
        AntTrackerPayEventFieldsPB o = (AntTrackerPayEventFieldsPB) other;
        return equals(this.linkToken, o.linkToken) &&
                equals(this.orderNo, o.orderNo) &&
                equals(this.paySession, o.paySession) &&
                equals(this.pageSeq, o.pageSeq) &&
                equals(this.manualPageId, o.manualPageId) &&
                equals(this.gPath, o.gPath) &&
                equals(this.manualGpath, o.manualGpath) &&
                equals(this.tradeNo, o.tradeNo);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The nested parentheses fold the first seven fields as result = result * 37 +
            // fieldHash, with a null field counting as 0. Example: linkToken "a" with the other
            // six fields null gives 97 * 37^6 before tradeNo is added, and the int wraps silently
            // on overflow.
            result = ((((((((((((this.linkToken != null ? this.linkToken.hashCode() : 0) * 37) + (this.orderNo != null ? this.orderNo.hashCode() : 0)) * 37) + (this.paySession != null ? this.paySession.hashCode() : 0)) * 37) + (this.pageSeq != null ? this.pageSeq.hashCode() : 0)) * 37) + (this.manualPageId != null ? this.manualPageId.hashCode() : 0)) * 37) + (this.gPath != null ? this.gPath.hashCode() : 0)) * 37) + (this.manualGpath != null ? this.manualGpath.hashCode() : 0);
            // Folds in tradeNo, the eighth field, and writes the total straight into the cache.
            // The next line reads it back so the cached and returned values are the same.
            this.hashCode = (result * 37) + (this.tradeNo != null ? this.tradeNo.hashCode() : 0);
            result = this.hashCode;
        }
        return result;
    }
}
