/*
 * Holds the 33 fields of a page-open tracking event as a Wire protobuf message: 31 strings and two
 * Booleans, existManualPage and isFirst, at tags 1 to 33 with no gaps. An instance is filled
 * either by the copy constructor or field by field through fillTagValue, which maps each tag
 * number to its field. equals and hashCode walk the fields in tag order, and hashCode caches its
 * result in the inherited hashCode field. Because fillTagValue does not clear that cache, all
 * fields should be set before the instance is hashed or used as a map key. Callers can pass the
 * TAG_ constants to fillTagValue instead of bare numbers.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerPageOpenEventFieldsPB extends Message {

    /**
     * Every DEFAULT_ string here is empty, and the two Boolean defaults are false. No code in this
     * class assigns these constants to the fields, so a new instance holds null in every field
     * until it is filled.
     */
    public static final String DEFAULT_ABTEST = "";

    public static final String DEFAULT_ACTIONREFER = "";

    public static final String DEFAULT_ACTIONSRC = "";

    public static final String DEFAULT_APPSESSION = "";

    public static final String DEFAULT_APPVERSION = "";

    public static final String DEFAULT_AUTOCLICKSRC = "";

    public static final String DEFAULT_AUTOCLICKSRCSEQ = "";

    public static final String DEFAULT_AUTOPAGESRC = "";

    public static final String DEFAULT_BEHAVIORTYPE = "";

    public static final String DEFAULT_CHINFO = "";

    /**
     * Kept as a boxed Boolean so it matches the Boolean field it describes, which may be null when
     * unset.
     */
    public static final Boolean DEFAULT_EXISTMANUALPAGE = false;

    public static final String DEFAULT_EXTPARAMS = "";

    public static final String DEFAULT_FRAMESRCCLICK = "";

    public static final String DEFAULT_FRAMESRCCLICKSEQ = "";

    public static final String DEFAULT_FRAMESRCPAGE = "";

    public static final String DEFAULT_GPATH = "";

    public static final Boolean DEFAULT_ISFIRST = false;

    public static final String DEFAULT_MANUALSRCCLICK = "";

    public static final String DEFAULT_MANUALSRCCLICKSEQ = "";

    public static final String DEFAULT_MANUALSRCPAGE = "";

    public static final String DEFAULT_PAGENAME = "";

    public static final String DEFAULT_PAGESEQ = "";

    public static final String DEFAULT_PAGESEQREFER = "";

    public static final String DEFAULT_PAGESUBNAME = "";

    public static final String DEFAULT_PAGETOKEN = "";

    public static final String DEFAULT_PAGETOKENREFER = "";

    public static final String DEFAULT_PAGETYPE = "";

    public static final String DEFAULT_SCM = "";

    public static final String DEFAULT_SDKPARAMS = "";

    public static final String DEFAULT_SDKVERSION = "";

    public static final String DEFAULT_SPM = "";

    public static final String DEFAULT_SPMPARAMS = "";

    public static final String DEFAULT_STARTUPID = "";

    public static final int TAG_ABTEST = 15;

    public static final int TAG_ACTIONREFER = 8;

    public static final int TAG_ACTIONSRC = 28;

    public static final int TAG_APPSESSION = 10;

    public static final int TAG_APPVERSION = 9;

    public static final int TAG_AUTOCLICKSRC = 30;

    public static final int TAG_AUTOCLICKSRCSEQ = 31;

    public static final int TAG_AUTOPAGESRC = 29;

    public static final int TAG_BEHAVIORTYPE = 14;

    public static final int TAG_CHINFO = 13;

    public static final int TAG_EXISTMANUALPAGE = 22;

    public static final int TAG_EXTPARAMS = 27;

    public static final int TAG_FRAMESRCCLICK = 18;

    public static final int TAG_FRAMESRCCLICKSEQ = 20;

    public static final int TAG_FRAMESRCPAGE = 16;

    public static final int TAG_GPATH = 32;

    public static final int TAG_ISFIRST = 24;

    public static final int TAG_MANUALSRCCLICK = 19;

    public static final int TAG_MANUALSRCCLICKSEQ = 21;

    public static final int TAG_MANUALSRCPAGE = 17;

    /**
     * Tags run in the same order as the copy constructor, equals and hashCode, starting from
     * pageName at 1.
     */
    public static final int TAG_PAGENAME = 1;

    public static final int TAG_PAGESEQ = 6;

    public static final int TAG_PAGESEQREFER = 7;

    public static final int TAG_PAGESUBNAME = 2;

    public static final int TAG_PAGETOKEN = 4;

    public static final int TAG_PAGETOKENREFER = 5;

    public static final int TAG_PAGETYPE = 3;

    public static final int TAG_SCM = 12;

    public static final int TAG_SDKPARAMS = 33;

    public static final int TAG_SDKVERSION = 25;

    public static final int TAG_SPM = 11;

    public static final int TAG_SPMPARAMS = 26;

    public static final int TAG_STARTUPID = 23;

    /**
     * The fields are declared alphabetically, while their wire numbers come from the annotations.
     * Declaration order therefore has no effect on tags or on hashing.
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String abTest;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String actionRefer;

    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public String actionSrc;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String appSession;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String appVersion;

    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public String autoClickSrc;

    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public String autoClickSrcSeq;

    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public String autoPageSrc;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String behaviorType;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String chinfo;

    /**
     * One of the two Boolean fields. In fillTagValue it takes a Boolean cast at case 22 rather
     * than a String.
     */
    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public Boolean existManualPage;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String extParams;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String frameSrcClick;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String frameSrcClickSeq;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String frameSrcPage;

    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String gPath;

    /**
     * The second Boolean field, set through case 24.
     */
    @ProtoField(tag = 24, type = Message.Datatype.BOOL)
    public Boolean isFirst;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String manualSrcClick;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String manualSrcClickSeq;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String manualSrcPage;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String pageName;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String pageSeq;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String pageSeqRefer;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String pageSubName;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String pageToken;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String pageTokenRefer;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String pageType;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String scm;

    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public String sdkParams;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public String sdkVersion;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String spm;

    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String spmParams;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String startUpId;

    /**
     * Makes a field-by-field copy of another instance, handing it to the Message superclass first.
     */
    public AntTrackerPageOpenEventFieldsPB(AntTrackerPageOpenEventFieldsPB builder) {
        super(builder);
        // With a null argument, the early return leaves every field null, the same state as the
        // no-argument constructor.
        if (builder == null) {
            return;
        }
        // Assignments follow tag order, 1 to 33. Each copies the reference, which is enough for
        // String and Boolean because both are immutable.
        this.pageName = builder.pageName;
        this.pageSubName = builder.pageSubName;
        this.pageType = builder.pageType;
        this.pageToken = builder.pageToken;
        this.pageTokenRefer = builder.pageTokenRefer;
        this.pageSeq = builder.pageSeq;
        this.pageSeqRefer = builder.pageSeqRefer;
        this.actionRefer = builder.actionRefer;
        this.appVersion = builder.appVersion;
        this.appSession = builder.appSession;
        this.spm = builder.spm;
        this.scm = builder.scm;
        this.chinfo = builder.chinfo;
        this.behaviorType = builder.behaviorType;
        this.abTest = builder.abTest;
        this.frameSrcPage = builder.frameSrcPage;
        this.manualSrcPage = builder.manualSrcPage;
        this.frameSrcClick = builder.frameSrcClick;
        this.manualSrcClick = builder.manualSrcClick;
        this.frameSrcClickSeq = builder.frameSrcClickSeq;
        this.manualSrcClickSeq = builder.manualSrcClickSeq;
        // Tag 22 holds a Boolean and is copied exactly like the string fields. A null stays null
        // and is not turned into false.
        this.existManualPage = builder.existManualPage;
        this.startUpId = builder.startUpId;
        this.isFirst = builder.isFirst;
        this.sdkVersion = builder.sdkVersion;
        this.spmParams = builder.spmParams;
        this.extParams = builder.extParams;
        this.actionSrc = builder.actionSrc;
        this.autoPageSrc = builder.autoPageSrc;
        this.autoClickSrc = builder.autoClickSrc;
        this.autoClickSrcSeq = builder.autoClickSrcSeq;
        this.gPath = builder.gPath;
        // The last tag, 33, so all 33 fields are copied and none is left at its default.
        this.sdkParams = builder.sdkParams;
    }

    public AntTrackerPageOpenEventFieldsPB() {
    }

    /**
     * Sets the single field whose annotated tag equals the tag argument and returns this, so calls
     * can be chained. For example, fillTagValue(1, "home").fillTagValue(24, true) sets pageName
     * and isFirst. A null obj clears the field. An obj of the wrong runtime type throws
     * ClassCastException at the cast.
     */
    public final AntTrackerPageOpenEventFieldsPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.pageName = (String) obj;
                break;
            case 2:
                this.pageSubName = (String) obj;
                break;
            case 3:
                this.pageType = (String) obj;
                break;
            case 4:
                this.pageToken = (String) obj;
                break;
            case 5:
                this.pageTokenRefer = (String) obj;
                break;
            case 6:
                this.pageSeq = (String) obj;
                break;
            case 7:
                this.pageSeqRefer = (String) obj;
                break;
            case 8:
                this.actionRefer = (String) obj;
                break;
            case 9:
                this.appVersion = (String) obj;
                break;
            case 10:
                this.appSession = (String) obj;
                break;
            case 11:
                this.spm = (String) obj;
                break;
            case 12:
                this.scm = (String) obj;
                break;
            case 13:
                this.chinfo = (String) obj;
                break;
            case 14:
                this.behaviorType = (String) obj;
                break;
            case 15:
                this.abTest = (String) obj;
                break;
            case 16:
                this.frameSrcPage = (String) obj;
                break;
            case 17:
                this.manualSrcPage = (String) obj;
                break;
            case 18:
                this.frameSrcClick = (String) obj;
                break;
            case 19:
                this.manualSrcClick = (String) obj;
                break;
            case 20:
                this.frameSrcClickSeq = (String) obj;
                break;
            case 21:
                this.manualSrcClickSeq = (String) obj;
                break;
            // Only cases 22 and 24 cast to Boolean. Passing a String here, or a Boolean to any
            // other case, fails at the cast.
            case 22:
                this.existManualPage = (Boolean) obj;
                break;
            case 23:
                this.startUpId = (String) obj;
                break;
            // isFirst takes a Boolean just as existManualPage does at case 22.
            case 24:
                this.isFirst = (Boolean) obj;
                break;
            case 25:
                this.sdkVersion = (String) obj;
                break;
            case 26:
                this.spmParams = (String) obj;
                break;
            case 27:
                this.extParams = (String) obj;
                break;
            case 28:
                this.actionSrc = (String) obj;
                break;
            case 29:
                this.autoPageSrc = (String) obj;
                break;
            case 30:
                this.autoClickSrc = (String) obj;
                break;
            case 31:
                this.autoClickSrcSeq = (String) obj;
                break;
            case 32:
                this.gPath = (String) obj;
                break;
            case 33:
                this.sdkParams = (String) obj;
                break;
            // Tags outside 1 to 33 fall through without error or change, so a mistyped tag is
            // silently ignored.
            default:
                break;
        }
        // Returns the same instance rather than a copy. The cached hashCode keeps whatever value
        // it held before this call.
        return this;
    }

    /**
     * Two instances are equal only when they are the same class and every one of the 33 fields
     * matches under Message's two-argument equals helper.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AntTrackerPageOpenEventFieldsPB)) {
            return false;
        }
        AntTrackerPageOpenEventFieldsPB o = (AntTrackerPageOpenEventFieldsPB) other;
        // The && chain stops at the first field that differs, so later fields are not examined.
        // The field order matches the copy constructor, which makes a missing field easy to spot
        // when adding tags.
        return equals(this.pageName, o.pageName) &&
                equals(this.pageSubName, o.pageSubName) &&
                equals(this.pageType, o.pageType) &&
                equals(this.pageToken, o.pageToken) &&
                equals(this.pageTokenRefer, o.pageTokenRefer) &&
                equals(this.pageSeq, o.pageSeq) &&
                equals(this.pageSeqRefer, o.pageSeqRefer) &&
                equals(this.actionRefer, o.actionRefer) &&
                equals(this.appVersion, o.appVersion) &&
                equals(this.appSession, o.appSession) &&
                equals(this.spm, o.spm) &&
                equals(this.scm, o.scm) &&
                equals(this.chinfo, o.chinfo) &&
                equals(this.behaviorType, o.behaviorType) &&
                equals(this.abTest, o.abTest) &&
                equals(this.frameSrcPage, o.frameSrcPage) &&
                equals(this.manualSrcPage, o.manualSrcPage) &&
                equals(this.frameSrcClick, o.frameSrcClick) &&
                equals(this.manualSrcClick, o.manualSrcClick) &&
                equals(this.frameSrcClickSeq, o.frameSrcClickSeq) &&
                equals(this.manualSrcClickSeq, o.manualSrcClickSeq) &&
                equals(this.existManualPage, o.existManualPage) &&
                equals(this.startUpId, o.startUpId) &&
                equals(this.isFirst, o.isFirst) &&
                equals(this.sdkVersion, o.sdkVersion) &&
                equals(this.spmParams, o.spmParams) &&
                equals(this.extParams, o.extParams) &&
                equals(this.actionSrc, o.actionSrc) &&
                equals(this.autoPageSrc, o.autoPageSrc) &&
                equals(this.autoClickSrc, o.autoClickSrc) &&
                equals(this.autoClickSrcSeq, o.autoClickSrcSeq) &&
                equals(this.gPath, o.gPath) &&
                equals(this.sdkParams, o.sdkParams);
    }

    /**
     * Builds a 37-based polynomial over the 33 fields in tag order, with a null field counting as
     * 0. The result is cached in the hashCode field inherited from Message.
     */
    @Override
    public final int hashCode() {
        // A cached 0 means "not computed yet". An instance whose real hash is 0 therefore
        // recomputes on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Example: with pageName "a" (hash 97) and pageSubName "b" (hash 98), the value after
            // the next line is 97 * 37 + 98 = 3687. Each later null field then multiplies the
            // running value by 37.
            result = this.pageName != null ? this.pageName.hashCode() : 0;
            // The int arithmetic wraps on overflow, which is normal here. With 33 fields, any
            // non-null early field drives the value past the int range.
            result = (result * 37) + (this.pageSubName != null ? this.pageSubName.hashCode() : 0);
            result = (result * 37) + (this.pageType != null ? this.pageType.hashCode() : 0);
            result = (result * 37) + (this.pageToken != null ? this.pageToken.hashCode() : 0);
            result = (result * 37) + (this.pageTokenRefer != null ? this.pageTokenRefer.hashCode() : 0);
            result = (result * 37) + (this.pageSeq != null ? this.pageSeq.hashCode() : 0);
            result = (result * 37) + (this.pageSeqRefer != null ? this.pageSeqRefer.hashCode() : 0);
            result = (result * 37) + (this.actionRefer != null ? this.actionRefer.hashCode() : 0);
            result = (result * 37) + (this.appVersion != null ? this.appVersion.hashCode() : 0);
            result = (result * 37) + (this.appSession != null ? this.appSession.hashCode() : 0);
            result = (result * 37) + (this.spm != null ? this.spm.hashCode() : 0);
            result = (result * 37) + (this.scm != null ? this.scm.hashCode() : 0);
            result = (result * 37) + (this.chinfo != null ? this.chinfo.hashCode() : 0);
            result = (result * 37) + (this.behaviorType != null ? this.behaviorType.hashCode() : 0);
            result = (result * 37) + (this.abTest != null ? this.abTest.hashCode() : 0);
            result = (result * 37) + (this.frameSrcPage != null ? this.frameSrcPage.hashCode() : 0);
            result = (result * 37) + (this.manualSrcPage != null ? this.manualSrcPage.hashCode() : 0);
            result = (result * 37) + (this.frameSrcClick != null ? this.frameSrcClick.hashCode() : 0);
            result = (result * 37) + (this.manualSrcClick != null ? this.manualSrcClick.hashCode() : 0);
            result = (result * 37) + (this.frameSrcClickSeq != null ? this.frameSrcClickSeq.hashCode() : 0);
            result = (result * 37) + (this.manualSrcClickSeq != null ? this.manualSrcClickSeq.hashCode() : 0);
            // Boolean hashes are 1231 for true and 1237 for false, so existManualPage contributes
            // one of those or 0 when null.
            result = (result * 37) + (this.existManualPage != null ? this.existManualPage.hashCode() : 0);
            result = (result * 37) + (this.startUpId != null ? this.startUpId.hashCode() : 0);
            result = (result * 37) + (this.isFirst != null ? this.isFirst.hashCode() : 0);
            result = (result * 37) + (this.sdkVersion != null ? this.sdkVersion.hashCode() : 0);
            result = (result * 37) + (this.spmParams != null ? this.spmParams.hashCode() : 0);
            result = (result * 37) + (this.extParams != null ? this.extParams.hashCode() : 0);
            result = (result * 37) + (this.actionSrc != null ? this.actionSrc.hashCode() : 0);
            result = (result * 37) + (this.autoPageSrc != null ? this.autoPageSrc.hashCode() : 0);
            result = (result * 37) + (this.autoClickSrc != null ? this.autoClickSrc.hashCode() : 0);
            result = (result * 37) + (this.autoClickSrcSeq != null ? this.autoClickSrcSeq.hashCode() : 0);
            // Reordering these lines changes every hash value, though equality is unaffected.
            result = (result * 37) + (this.gPath != null ? this.gPath.hashCode() : 0);
            result = (result * 37) + (this.sdkParams != null ? this.sdkParams.hashCode() : 0);
            // Stores the result for later calls. Setting fields afterwards through fillTagValue
            // leaves this value as it was.
            this.hashCode = result;
        }
        return result;
    }
}
