/*
 * Describes a piece of content as a Wire message: one text string, repeated lists of text strings
 * and URL strings, and repeated ContentAddressPB lists for pictures, videos and audios, under tags
 * 1 to 6. Instances are filled one tag at a time through fillTagValue or copied from another
 * instance, with every list passed through the inherited copy helpers. equals and hashCode read
 * all six fields in tag order.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ContentPropertyPB extends Message {

    public static final String DEFAULT_TEXT = "";
    public static final List<String> DEFAULT_TEXTLIST = Collections.emptyList();
    public static final List<String> DEFAULT_URLS = Collections.emptyList();
    public static final List<ContentAddressPB> DEFAULT_PICTURES = Collections.emptyList();
    public static final List<ContentAddressPB> DEFAULT_VIDEOS = Collections.emptyList();
    public static final List<ContentAddressPB> DEFAULT_AUDIOS = Collections.emptyList();
    /**
     * Each tag number must match its ProtoField annotation and its fillTagValue case, since the
     * number is what identifies the field in encoded data.
     */
    public static final int TAG_TEXT = 1;
    public static final int TAG_TEXTLIST = 2;
    public static final int TAG_URLS = 3;
    public static final int TAG_PICTURES = 4;
    public static final int TAG_VIDEOS = 5;
    public static final int TAG_AUDIOS = 6;

    @ProtoField(tag = TAG_TEXT, type = Message.Datatype.STRING)
    public String text;
    @ProtoField(tag = TAG_TEXTLIST, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> textList;
    @ProtoField(tag = TAG_URLS, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> urls;
    /**
     * Pictures, videos and audios share the ContentAddressPB element type; only their tag numbers
     * tell them apart in the encoded data.
     */
    @ProtoField(tag = TAG_PICTURES, label = Message.Label.REPEATED)
    public List<ContentAddressPB> pictures;
    @ProtoField(tag = TAG_VIDEOS, label = Message.Label.REPEATED)
    public List<ContentAddressPB> videos;
    @ProtoField(tag = TAG_AUDIOS, label = Message.Label.REPEATED)
    public List<ContentAddressPB> audios;

    public ContentPropertyPB(ContentPropertyPB contentPropertyPB) {
        super(contentPropertyPB);
        if (contentPropertyPB == null) {
            return;
        }
        this.text = contentPropertyPB.text;
        // All five lists go through copyOf rather than plain assignment; only text, an immutable
        // String, is assigned directly.
        this.textList = copyOf(contentPropertyPB.textList);
        this.urls = copyOf(contentPropertyPB.urls);
        this.pictures = copyOf(contentPropertyPB.pictures);
        this.videos = copyOf(contentPropertyPB.videos);
        this.audios = copyOf(contentPropertyPB.audios);
    }

    public ContentPropertyPB() {
    }

    /**
     * Tag 1 expects a String; for tags 2 to 6 obj must be a List and is stored after
     * immutableCopyOf. Any other tag falls through the switch untouched, and the method returns
     * this.
     */
    public final ContentPropertyPB fillTagValue(int i, Object obj) {
        switch (i) {
            case TAG_TEXT /*1*/:
                this.text = (String) obj;
                break;
            case TAG_TEXTLIST /*2*/:
                this.textList = immutableCopyOf((List) obj);
                break;
            case TAG_URLS /*3*/:
                this.urls = immutableCopyOf((List) obj);
                break;
            case TAG_PICTURES /*4*/:
                this.pictures = immutableCopyOf((List) obj);
                break;
            case TAG_VIDEOS /*5*/:
                this.videos = immutableCopyOf((List) obj);
                break;
            case TAG_AUDIOS /*6*/:
                this.audios = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentPropertyPB)) {
            return false;
        }
        ContentPropertyPB contentPropertyPB = (ContentPropertyPB) obj;
        if (!equals(this.text, contentPropertyPB.text) || !equals(this.textList, contentPropertyPB.textList) || !equals(this.urls, contentPropertyPB.urls) || !equals(this.pictures, contentPropertyPB.pictures) || !equals(this.videos, contentPropertyPB.videos) || !equals(this.audios, contentPropertyPB.audios)) {
            return false;
        }
        return true;
    }

    /**
     * Folds fields in tag order as h = h * 37 + fieldHash, using 0 for a null text and 1 for each
     * null list, then caches the result. With every field null the running value goes 0, 37, 1406,
     * 52059, 1926220 and ends at 1926221. Sums wrap silently on int overflow.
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
        if (this.text != null) {
            i2 = this.text.hashCode();
        } else {
            i2 = 0;
        }
        i2 *= 37;
        if (this.textList != null) {
            i3 = this.textList.hashCode();
        } else {
            i3 = 1;
        }
        i2 = (i3 + i2) * 37;
        if (this.urls != null) {
            i3 = this.urls.hashCode();
        } else {
            i3 = 1;
        }
        i3 = (i3 + i2) * 37;
        if (this.pictures != null) {
            i4 = this.pictures.hashCode();
        } else {
            i4 = 1;
        }
        i4 = (i4 + i3) * 37;
        if (this.videos != null) {
            i3 = this.videos.hashCode();
        } else {
            i3 = 1;
        }
        i4 = (i3 + i4) * 37;
        if (this.audios != null) {
            i5 = this.audios.hashCode();
        }
        i = i4 + i5;
        this.hashCode = i;
        return i;
    }
}
