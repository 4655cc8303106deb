/*
 * Carries the outcome for one checked item as a Wire message: four strings for content, md5,
 * result code and data type, a repeated list of risk-label strings and a repeated list of
 * CheckServiceResponseOutputPB entries. Data enters field by field through fillTagValue or by
 * copying another instance; on both paths the list fields pass through the inherited copy helpers,
 * while strings are assigned directly. equals and hashCode read all six fields in tag order.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ContentDetailOutputResultPB extends Message {

    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_DATATYPE = "";
    public static final List<String> DEFAULT_RISKLABELS = Collections.emptyList();
    public static final List<CheckServiceResponseOutputPB> DEFAULT_CHECKSERVICERESPONSEOUTPUTS = Collections.emptyList();
    public static final int TAG_CONTENT = 1;
    public static final int TAG_MD5 = 2;
    public static final int TAG_RESULTCODE = 3;
    public static final int TAG_DATATYPE = 4;
    public static final int TAG_RISKLABELS = 5;
    public static final int TAG_CHECKSERVICERESPONSEOUTPUTS = 6;

    @ProtoField(tag = TAG_CONTENT, type = Message.Datatype.STRING)
    public String content;
    @ProtoField(tag = TAG_MD5, type = Message.Datatype.STRING)
    public String md5;
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_DATATYPE, type = Message.Datatype.STRING)
    public String dataType;
    /**
     * REPEATED marks a list field: each element is a separate occurrence of its tag in the encoded
     * protobuf data.
     */
    @ProtoField(tag = TAG_RISKLABELS, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> riskLabels;
    @ProtoField(tag = TAG_CHECKSERVICERESPONSEOUTPUTS, label = Message.Label.REPEATED)
    public List<CheckServiceResponseOutputPB> checkServiceResponseOutputs;

    public ContentDetailOutputResultPB(ContentDetailOutputResultPB contentDetailOutputResultPB) {
        super(contentDetailOutputResultPB);
        if (contentDetailOutputResultPB == null) {
            return;
        }
        this.content = contentDetailOutputResultPB.content;
        this.md5 = contentDetailOutputResultPB.md5;
        this.resultCode = contentDetailOutputResultPB.resultCode;
        this.dataType = contentDetailOutputResultPB.dataType;
        // Lists go through copyOf instead of plain assignment; the strings above are immutable and
        // can be shared with the source as they are.
        this.riskLabels = copyOf(contentDetailOutputResultPB.riskLabels);
        this.checkServiceResponseOutputs = copyOf(contentDetailOutputResultPB.checkServiceResponseOutputs);
    }

    public ContentDetailOutputResultPB() {
    }

    /**
     * Casts obj to the field's type for tags 1 to 6 and ignores any other tag; for tags 5 and 6
     * obj must be a List and is stored after immutableCopyOf. Returns this for chaining.
     */
    public final ContentDetailOutputResultPB fillTagValue(int i, Object obj) {
        switch (i) {
            case TAG_CONTENT /*1*/:
                this.content = (String) obj;
                break;
            case TAG_MD5 /*2*/:
                this.md5 = (String) obj;
                break;
            case TAG_RESULTCODE /*3*/:
                this.resultCode = (String) obj;
                break;
            case TAG_DATATYPE /*4*/:
                this.dataType = (String) obj;
                break;
            case TAG_RISKLABELS /*5*/:
                this.riskLabels = immutableCopyOf((List) obj);
                break;
            case TAG_CHECKSERVICERESPONSEOUTPUTS /*6*/:
                this.checkServiceResponseOutputs = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentDetailOutputResultPB)) {
            return false;
        }
        ContentDetailOutputResultPB contentDetailOutputResultPB = (ContentDetailOutputResultPB) obj;
        if (!equals(this.content, contentDetailOutputResultPB.content) || !equals(this.md5, contentDetailOutputResultPB.md5) || !equals(this.resultCode, contentDetailOutputResultPB.resultCode) || !equals(this.dataType, contentDetailOutputResultPB.dataType) || !equals(this.riskLabels, contentDetailOutputResultPB.riskLabels) || !equals(this.checkServiceResponseOutputs, contentDetailOutputResultPB.checkServiceResponseOutputs)) {
            return false;
        }
        return true;
    }

    /**
     * Combines fields in tag order as h = h * 37 + fieldHash; a null string adds 0 but a null list
     * adds 1, so a message with every field null hashes to (0 * 37 + 1) * 37 + 1 = 38, which is
     * nonzero and therefore cached after the first call. Ints wrap on overflow.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3;
        int i4;
        int i5 = 1;
        if (this.content != null) {
            i2 = this.content.hashCode();
        } else {
            i2 = 0;
        }
        i2 *= 37;
        if (this.md5 != null) {
            i3 = this.md5.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (i2 + i3) * 37;
        if (this.resultCode != null) {
            i3 = this.resultCode.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (i2 + i3) * 37;
        if (this.dataType != null) {
            i4 = this.dataType.hashCode();
        } else {
            i4 = 0;
        }
        // The riskLabels step is folded into one expression but keeps the same pattern, h * 37
        // plus the list hash, with 1 for a null list.
        i4 = ((i4 + i2) * 37) + (this.riskLabels != null ? this.riskLabels.hashCode() : 1);
        if (this.checkServiceResponseOutputs != null) {
            i5 = this.checkServiceResponseOutputs.hashCode();
        }
        i = (i4 * 37) + i5;
        this.hashCode = i;
        return i;
    }
}
