/*
 * Holds one public-relation entry as a Wire protobuf message: an id, a logo image address, a
 * display name and a relation flag, each bound to a numbered tag. Fields are set either by the
 * copy constructor, which takes all four from another instance, or one at a time through
 * fillTagValue keyed by the TAG_ constants. equals and hashCode both cover the same four fields,
 * and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.openhome.facade.mini.modal;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PublicRelationModelPB extends Message {

    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_LOGO = "";
    public static final String DEFAULT_PUBLICNAME = "";
    public static final Boolean DEFAULT_RELATIONSAMEPID = false;

    public static final int TAG_PUBLICID = 1;
    public static final int TAG_LOGO = 2;
    public static final int TAG_PUBLICNAME = 3;
    public static final int TAG_RELATIONSAMEPID = 4;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    /**
     * 头像的图片地址
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String logo;

    /**
     * 显示名称
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String publicName;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean relationSamePid;

    /**
     * A null source leaves every field null; otherwise the four references are assigned as they
     * are.
     */
    public PublicRelationModelPB(PublicRelationModelPB message) {
        super(message);
        if (message == null) {
            return;
        }
        this.publicId = message.publicId;
        this.logo = message.logo;
        this.publicName = message.publicName;
        this.relationSamePid = message.relationSamePid;
    }

    public PublicRelationModelPB() {
    }

    /**
     * Sets the field matching tag and returns this so calls can chain; an unknown tag is ignored,
     * and a value of the wrong type fails with ClassCastException at the cast.
     */
    public PublicRelationModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PUBLICID:
                this.publicId = (String) value;
                break;
            case TAG_LOGO:
                this.logo = (String) value;
                break;
            case TAG_PUBLICNAME:
                this.publicName = (String) value;
                break;
            case TAG_RELATIONSAMEPID:
                this.relationSamePid = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PublicRelationModelPB)) {
            return false;
        }

        PublicRelationModelPB other = (PublicRelationModelPB) obj;
        return equals(publicId, other.publicId)
                && equals(logo, other.logo)
                && equals(publicName, other.publicName)
                && equals(relationSamePid, other.relationSamePid);
    }

    @Override
    public int hashCode() {
        // Zero in the cache means not yet computed, so a hash that truly comes out as zero is
        // recomputed on each call; the cache is not reset when fields change later, so fields are
        // filled before the first hashCode call.
        int result = hashCode;
        if (result == 0) {
            // Null fields count as 0, and each further field multiplies the running result by 37.
            result = publicId != null ? publicId.hashCode() : 0;
            result = result * 37 + (logo != null ? logo.hashCode() : 0);
            result = result * 37 + (publicName != null ? publicName.hashCode() : 0);
            result = result * 37 + (relationSamePid != null ? relationSamePid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
