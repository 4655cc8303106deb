/*
 * Holds one check-service result as a Wire protobuf message: a type string under tag 1 and a
 * string-to-string map under tag 2. Instances start empty and are filled through fillTagValue or
 * copied from another instance, and equals and hashCode both read the same two fields, with
 * hashCode caching its result in the inherited hashCode field.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.alipay.infosec.content.service.facade.model.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CheckServiceResponseOutputPB extends Message {

    public static final String DEFAULT_CHECKSERVICETYPE = "";
    public static final int TAG_CHECKSERVICETYPE = 1;
    public static final int TAG_RESULTS = 2;
    @ProtoField(tag = TAG_CHECKSERVICETYPE, type = Message.Datatype.STRING)
    public String checkServiceType;
    @ProtoField(tag = TAG_RESULTS)
    public MapStringString results;

    public CheckServiceResponseOutputPB(CheckServiceResponseOutputPB checkServiceResponseOutputPB) {
        super(checkServiceResponseOutputPB);
        if (checkServiceResponseOutputPB == null) {
            return;
        }
        this.checkServiceType = checkServiceResponseOutputPB.checkServiceType;
        // The map is assigned by reference, so the copy and its source share one results object.
        this.results = checkServiceResponseOutputPB.results;
    }

    public CheckServiceResponseOutputPB() {
    }

    /**
     * Sets the field for tag i and returns this so calls can be chained; a tag other than 1 or 2
     * falls through the switch and changes nothing, and a value of the wrong type throws
     * ClassCastException at the cast.
     */
    public final CheckServiceResponseOutputPB fillTagValue(int i, Object obj) {
        switch (i) {
            case TAG_CHECKSERVICETYPE /*1*/:
                this.checkServiceType = (String) obj;
                break;
            case TAG_RESULTS /*2*/:
                this.results = (MapStringString) obj;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckServiceResponseOutputPB)) {
            return false;
        }
        CheckServiceResponseOutputPB checkServiceResponseOutputPB = (CheckServiceResponseOutputPB) obj;
        if (!equals(this.checkServiceType, checkServiceResponseOutputPB.checkServiceType) || !equals(this.results, checkServiceResponseOutputPB.results)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A cached zero counts as not yet computed, so when both fields are null the result 0 is
        // rebuilt on every call; otherwise the result is typeHash * 37 + resultsHash, e.g. hashes
        // 2 and 5 give 79.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3 = 0;
        if (this.checkServiceType != null) {
            i2 = this.checkServiceType.hashCode();
        } else {
            i2 = 0;
        }
        i2 *= 37;
        if (this.results != null) {
            i3 = this.results.hashCode();
        }
        i = i2 + i3;
        this.hashCode = i;
        return i;
    }
}
