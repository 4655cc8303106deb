/*
 * Describes one referenced piece of content as a Wire message: an extra-info string map, a Boolean
 * flag and three strings for the address, HTTP URL and audio type, under tags 1 to 5. Instances
 * are filled through fillTagValue or copied from another instance, and equals and hashCode read
 * the same five fields in tag order.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.alipay.infosec.content.service.facade.model.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ContentAddressPB extends Message {

    public static final Boolean DEFAULT_ISDJANGOURL = Boolean.valueOf(false);
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_HTTPURL = "";
    public static final String DEFAULT_AUDIOTYPE = "";
    /**
     * Tag numbers identify each field in the encoded protobuf data; each must match its ProtoField
     * annotation and its fillTagValue case, and changing one stops data written under the old
     * number from landing in that field.
     */
    public static final int TAG_EXTRAINFO = 1;
    public static final int TAG_ISDJANGOURL = 2;
    public static final int TAG_ADDRESS = 3;
    public static final int TAG_HTTPURL = 4;
    public static final int TAG_AUDIOTYPE = 5;

    @ProtoField(tag = TAG_EXTRAINFO)
    public MapStringString extraInfo;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean isDjangoUrl;
    @ProtoField(tag = TAG_ADDRESS, type = Message.Datatype.STRING)
    public String address;
    @ProtoField(tag = TAG_HTTPURL, type = Message.Datatype.STRING)
    public String httpUrl;
    @ProtoField(tag = TAG_AUDIOTYPE, type = Message.Datatype.STRING)
    public String audioType;

    /**
     * A null source stops the copy right after the base-class call, leaving all five fields null;
     * otherwise every field is assigned by reference, so extraInfo is one map shared with the
     * source.
     */
    public ContentAddressPB(ContentAddressPB contentAddressPB) {
        super(contentAddressPB);
        if (contentAddressPB == null) {
            return;
        }
        this.extraInfo = contentAddressPB.extraInfo;
        this.isDjangoUrl = contentAddressPB.isDjangoUrl;
        this.address = contentAddressPB.address;
        this.httpUrl = contentAddressPB.httpUrl;
        this.audioType = contentAddressPB.audioType;
    }

    public ContentAddressPB() {
    }

    /**
     * Dispatches on the tag number and casts obj to that field's type; tags outside 1 to 5 are
     * ignored and a value of the wrong type throws ClassCastException. Returns this for chaining.
     */
    public final ContentAddressPB fillTagValue(int i, Object obj) {
        switch (i) {
            case TAG_EXTRAINFO /*1*/:
                this.extraInfo = (MapStringString) obj;
                break;
            case TAG_ISDJANGOURL /*2*/:
                this.isDjangoUrl = (Boolean) obj;
                break;
            case TAG_ADDRESS /*3*/:
                this.address = (String) obj;
                break;
            case TAG_HTTPURL /*4*/:
                this.httpUrl = (String) obj;
                break;
            case TAG_AUDIOTYPE /*5*/:
                this.audioType = (String) obj;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentAddressPB)) {
            return false;
        }
        ContentAddressPB contentAddressPB = (ContentAddressPB) obj;
        if (!equals(this.extraInfo, contentAddressPB.extraInfo) || !equals(this.isDjangoUrl, contentAddressPB.isDjangoUrl) || !equals(this.address, contentAddressPB.address) || !equals(this.httpUrl, contentAddressPB.httpUrl) || !equals(this.audioType, contentAddressPB.audioType)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the five field hashes in tag order as h = h * 37 + fieldHash, using 0 for a null
     * field, then stores the result; e.g. an extraInfo hash of 1 with every other field null gives
     * 37^4 = 1874161. A message with every field null hashes to 0, which the cache treats as
     * unset, so it is recomputed on each call. The int arithmetic wraps silently on overflow.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3;
        int i4 = 0;
        if (this.extraInfo != null) {
            i2 = this.extraInfo.hashCode();
        } else {
            i2 = 0;
        }
        i2 *= 37;
        if (this.isDjangoUrl != null) {
            i3 = this.isDjangoUrl.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (i3 + i2) * 37;
        if (this.address != null) {
            i3 = this.address.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (i3 + i2) * 37;
        if (this.httpUrl != null) {
            i3 = this.httpUrl.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (i3 + i2) * 37;
        if (this.audioType != null) {
            i4 = this.audioType.hashCode();
        }
        i = i2 + i4;
        this.hashCode = i;
        return i;
    }
}
