/*
 * Summarises a content-property check result as a Wire message: a result-code string, a repeated
 * list of risk-label strings and a MapStringContentDetailOutputResultPB map, under tags 1 to 3.
 * Instances are filled through fillTagValue or copied from another instance, and equals and
 * hashCode read the same three fields in tag order.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.alipay.infosec.content.service.facade.model.MapStringContentDetailOutputResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ContentPropertyOutputResultPB extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final List<String> DEFAULT_RISKLABELS = Collections.emptyList();
    public static final int TAG_RESULTCODE = 1;
    public static final int TAG_RISKLABELS = 2;
    public static final int TAG_CONTENTDETAILOUTPUTRESULTMAP = 3;

    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RISKLABELS, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> riskLabels;
    @ProtoField(tag = TAG_CONTENTDETAILOUTPUTRESULTMAP)
    public MapStringContentDetailOutputResultPB contentDetailOutputResultMap;

    public ContentPropertyOutputResultPB(ContentPropertyOutputResultPB contentPropertyOutputResultPB) {
        super(contentPropertyOutputResultPB);
        if (contentPropertyOutputResultPB == null) {
            return;
        }
        this.resultCode = contentPropertyOutputResultPB.resultCode;
        this.riskLabels = copyOf(contentPropertyOutputResultPB.riskLabels);
        // The list is copied through copyOf while the map is assigned by reference, so the copy
        // and its source share one map object and changes made through either are seen by both.
        this.contentDetailOutputResultMap = contentPropertyOutputResultPB.contentDetailOutputResultMap;
    }

    public ContentPropertyOutputResultPB() {
    }

    /**
     * Sets the field matching tag i, casting obj to String, List or the map type; the tag 2 list
     * is stored after immutableCopyOf, and tags other than 1 to 3 are ignored. Returns this.
     */
    public final ContentPropertyOutputResultPB fillTagValue(int i, Object obj) {
        switch (i) {
            case TAG_RESULTCODE /*1*/:
                this.resultCode = (String) obj;
                break;
            case TAG_RISKLABELS /*2*/:
                this.riskLabels = immutableCopyOf((List) obj);
                break;
            case TAG_CONTENTDETAILOUTPUTRESULTMAP /*3*/:
                this.contentDetailOutputResultMap = (MapStringContentDetailOutputResultPB) obj;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentPropertyOutputResultPB)) {
            return false;
        }
        ContentPropertyOutputResultPB contentPropertyOutputResultPB = (ContentPropertyOutputResultPB) obj;
        if (!equals(this.resultCode, contentPropertyOutputResultPB.resultCode) || !equals(this.riskLabels, contentPropertyOutputResultPB.riskLabels) || !equals(this.contentDetailOutputResultMap, contentPropertyOutputResultPB.contentDetailOutputResultMap)) {
            return false;
        }
        return true;
    }

    /**
     * Computes (resultCodeHash * 37 + riskLabelsHash) * 37 + mapHash, using 0 for a null string or
     * map and 1 for a null list; with every field null this gives (0 + 1) * 37 + 0 = 37, which is
     * nonzero and therefore cached.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3;
        int i4 = 0;
        if (this.resultCode != null) {
            i2 = this.resultCode.hashCode();
        } else {
            i2 = 0;
        }
        i3 = ((i2 * 37) + (this.riskLabels != null ? this.riskLabels.hashCode() : 1)) * 37;
        if (this.contentDetailOutputResultMap != null) {
            i4 = this.contentDetailOutputResultMap.hashCode();
        }
        i = i3 + i4;
        this.hashCode = i;
        return i;
    }
}
