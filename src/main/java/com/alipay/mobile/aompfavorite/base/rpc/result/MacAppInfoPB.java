/*
 * Holds one app's metadata as a Wire protobuf message with 34 optional fields on tags 1 to 34,
 * covering identity, package download data, flags and history data. A caller can assign the public
 * fields directly, copy them all from another instance with the copy constructor, or set them one
 * tag at a time through fillTagValue. fillTagValue maps a tag number to its field and casts the
 * value to that field's boxed type. equals and hashCode both walk every field in tag order, and
 * hashCode caches its result in the inherited hashCode field, so all fields need to be set before
 * the first hashCode call. The TAG_ constants repeat the annotation tags, and no code here assigns
 * the DEFAULT_ constants to the fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 小程序基础信息类
 */
public final class MacAppInfoPB extends Message {

    /**
     * The String defaults are all empty strings, but nothing in this class applies them, so a new
     * instance leaves every field null until it is set.
     */
    public static final String DEFAULT_EXTRA = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_INCREMENTPKGURL = "";
    public static final String DEFAULT_SCHEMAURI = "";
    public static final int TAG_INCREMENTPKGURL = 11;

    public static final String DEFAULT_PAGEURL = "";
    public static final String DEFAULT_H5APPCDNBASEURL = "";
    public static final String DEFAULT_PKGURL = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_VERSION = "";

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_PKGTYPE = "";
    public static final String DEFAULT_SLOGAN = "";
    public static final String DEFAULT_STATUS = "";

    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_PKGURLNEW = "";
    public static final String DEFAULT_APPSOURCE = "";
    public static final String DEFAULT_THIRDPKGNAME = "";

    public static final int TAG_NAME = 2;
    public static final int TAG_EXTRA = 20;
    public static final int TAG_SCHEMAURI = 18;
    public static final int TAG_PAGEURL = 19;

    public static final int TAG_H5APPCDNBASEURL = 12;
    public static final int TAG_PKGTYPE = 13;
    public static final int TAG_VERSION = 6;
    public static final int TAG_PKGURL = 7;

    public static final int TAG_MD5 = 10;
    public static final int TAG_DESC = 4;
    public static final int TAG_SLOGAN = 5;
    public static final int TAG_STATUS = 14;

    public static final int TAG_APPID = 1;
    public static final int TAG_ICONURL = 3;
    public static final int TAG_PKGURLNEW = 8;
    public static final int TAG_APPSOURCE = 16;

    public static final int TAG_THIRDPKGNAME = 17;

    /**
     * The numeric and boolean defaults are boxed to match the boxed field types, and
     * DEFAULT_LASTTIMESTAMP is a Long because tag 32 is INT64.
     */
    public static final Integer DEFAULT_PKGSIZE = 0;
    public static final Boolean DEFAULT_ALIPAYAPP = false;
    public static final Boolean DEFAULT_DISPLAY = false;
    public static final Boolean DEFAULT_RECOMMAND = false;
    /**
     * needAuthorize and autoAuthorize are the only boolean defaults set to true, yet the fields
     * themselves still start null like the rest.
     */
    public static final Boolean DEFAULT_NEEDAUTHORIZE = true;
    public static final Boolean DEFAULT_AUTOAUTHORIZE = true;
    public static final Boolean DEFAULT_AUTOSTATUS = false;
    public static final Boolean DEFAULT_TINYAPP = false;
    public static final Integer DEFAULT_UPDATEFREQUENCY = 0;
    public static final Boolean DEFAULT_HISTORYSHOW = false;
    public static final Long DEFAULT_LASTTIMESTAMP = 0L;
    public static final Boolean DEFAULT_HISTORY = false;
    public static final Boolean DEFAULT_ADDTOHOME = false;
    public static final String DEFAULT_APPTAG = "";

    public static final String DEFAULT_DOWNLOADSCENE = "";
    public static final String DEFAULT_APPICON = "";

    public static final int TAG_ALIPAYAPP = 15;

    public static final int TAG_ADDTOHOME = 34;
    public static final int TAG_DOWNLOADSCENE = 26;
    public static final int TAG_APPTAG = 27;

    public static final int TAG_APPICON = 28;
    public static final int TAG_DISPLAY = 21;
    public static final int TAG_HISTORY = 33;
    public static final int TAG_HISTORYSHOW = 31;

    public static final int TAG_NEEDAUTHORIZE = 23;
    public static final int TAG_LASTTIMESTAMP = 32;
    public static final int TAG_AUTOAUTHORIZE = 24;
    public static final int TAG_AUTOSTATUS = 25;
    public static final int TAG_PKGSIZE = 9;

    public static final int TAG_RECOMMAND = 22;
    public static final int TAG_TINYAPP = 29;
    public static final int TAG_UPDATEFREQUENCY = 30;

    /**
     * 小程序ID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;

    /**
     * 小程序名称
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;

    /**
     * 小程序iconUrl
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String iconUrl;

    /**
     * 小程序描述信息；
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String desc;

    /**
     * 小程序口号
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String slogan;

    /**
     * 应用当前版本号
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String version;

    /**
     * 包的URI
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String pkgUrl;

    /**
     * 新的包的URI
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String pkgUrlNew;

    /**
     * 应用当前版本包大小
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer pkgSize;

    /**
     * 应用当前版本包的md5值
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String md5;

    /**
     * 增量包的地址
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String incrementPkgUrl;

    /**
     * H5应用CDN基础地址
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String h5AppCdnBaseUrl;

    /**
     * 包的分发类型
     */
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String pkgType;

    /**
     * 状态
     */
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String status;

    /**
     * 是否是支付宝官方应用
     */
    @ProtoField(tag = 15, type = Message.Datatype.BOOL)
    public Boolean alipayApp;

    /**
     * 来源
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String appSource;

    /**
     * 私有小程序包名
     */
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String thirdPkgName;

    /**
     * 打开直接跳转到小程序页面的schema地址
     */
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String schemaUri;

    /**
     * 跳转到地址页面
     */
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String pageUrl;

    /**
     * 扩展信息
     */
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String extra;

    /**
     * Flags are boxed Boolean rather than boolean, so an unset null stays distinct from false in
     * equals and hashCode.
     */
    @ProtoField(tag = 21, type = Message.Datatype.BOOL)
    public Boolean display;

    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public Boolean recommand;

    @ProtoField(tag = 23, type = Message.Datatype.BOOL)
    public Boolean needAuthorize;

    @ProtoField(tag = 24, type = Message.Datatype.BOOL)
    public Boolean autoAuthorize;

    @ProtoField(tag = 25, type = Message.Datatype.BOOL)
    public Boolean autoStatus;

    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String downloadScene;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String appTag;

    /**
     * This string is separate from iconUrl on tag 3, and the two are copied, compared and hashed
     * independently.
     */
    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public String appIcon;

    @ProtoField(tag = 29, type = Message.Datatype.BOOL)
    public Boolean tinyApp;

    /*更新的频率*/
    @ProtoField(tag = 30, type = Message.Datatype.INT32)
    public Integer updateFrequency;

    /*是否显示在历史列表*/
    @ProtoField(tag = 31, type = Message.Datatype.BOOL)
    public Boolean historyShow;

    /*最后一次用户操作的时间戳*/
    @ProtoField(tag = 32, type = Message.Datatype.INT64)
    public Long lastTimestamp;

    /*历史记录*/
    @ProtoField(tag = 33, type = Message.Datatype.BOOL)
    public Boolean history;

    /**
     * addToHome has the highest tag and is the last field handled in the copy constructor,
     * fillTagValue, equals and hashCode. A new field has to be added to each of those four, or
     * copies and comparisons will silently skip it.
     */
    @ProtoField(tag = 34, type = Message.Datatype.BOOL)
    public Boolean addToHome;

    /**
     * Copies all 34 fields by plain assignment, so the copy and the source point at the same
     * String, Integer, Long and Boolean objects, which are immutable in Java.
     */
    public MacAppInfoPB(MacAppInfoPB macAppInfoPB) {
        super(macAppInfoPB);
        // A null source stops here after the Message constructor, leaving every field null just as
        // the no-argument constructor does.
        if (macAppInfoPB == null) return;
        this.appId = macAppInfoPB.appId;
        this.name = macAppInfoPB.name;
        this.iconUrl = macAppInfoPB.iconUrl;
        this.desc = macAppInfoPB.desc;
        this.slogan = macAppInfoPB.slogan;
        this.version = macAppInfoPB.version;
        this.pkgUrl = macAppInfoPB.pkgUrl;
        this.pkgUrlNew = macAppInfoPB.pkgUrlNew;
        this.pkgSize = macAppInfoPB.pkgSize;
        this.md5 = macAppInfoPB.md5;
        this.incrementPkgUrl = macAppInfoPB.incrementPkgUrl;
        this.h5AppCdnBaseUrl = macAppInfoPB.h5AppCdnBaseUrl;
        this.pkgType = macAppInfoPB.pkgType;
        this.status = macAppInfoPB.status;
        this.alipayApp = macAppInfoPB.alipayApp;
        this.appSource = macAppInfoPB.appSource;
        this.thirdPkgName = macAppInfoPB.thirdPkgName;
        this.schemaUri = macAppInfoPB.schemaUri;
        this.pageUrl = macAppInfoPB.pageUrl;
        this.extra = macAppInfoPB.extra;
        this.display = macAppInfoPB.display;
        this.recommand = macAppInfoPB.recommand;
        this.needAuthorize = macAppInfoPB.needAuthorize;
        this.autoAuthorize = macAppInfoPB.autoAuthorize;
        this.autoStatus = macAppInfoPB.autoStatus;
        this.downloadScene = macAppInfoPB.downloadScene;
        this.appTag = macAppInfoPB.appTag;
        this.appIcon = macAppInfoPB.appIcon;
        this.tinyApp = macAppInfoPB.tinyApp;
        this.updateFrequency = macAppInfoPB.updateFrequency;
        this.historyShow = macAppInfoPB.historyShow;
        this.lastTimestamp = macAppInfoPB.lastTimestamp;
        this.history = macAppInfoPB.history;
        this.addToHome = macAppInfoPB.addToHome;
    }

    /**
     * Leaves every field null, so callers fill the instance by direct assignment or through
     * fillTagValue.
     */
    public MacAppInfoPB() {

    }

    public MacAppInfoPB fillTagValue(int i, Object value) {
        switch (i) {
            case 1:
                // The String tags are 1 to 8, 10 to 14, 16 to 20 and 26 to 28, and any non-String
                // value on these tags fails the cast.
                this.appId = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.iconUrl = (String) value;
                break;
            case 4:
                this.desc = (String) value;
                break;
            case 5:
                this.slogan = (String) value;
                break;
            case 6:
                this.version = (String) value;
                break;
            case 7:
                this.pkgUrl = (String) value;
                break;
            case 8:
                this.pkgUrlNew = (String) value;
                break;
            // The INT32 tags 9 and 30 need an Integer, so passing a Long or a String here throws
            // rather than converting.
            case 9:
                this.pkgSize = (Integer) value;
                break;
            case 10:
                this.md5 = (String) value;
                break;
            case 11:
                this.incrementPkgUrl = (String) value;
                break;
            case 12:
                this.h5AppCdnBaseUrl = (String) value;
                break;
            case 13:
                this.pkgType = (String) value;
                break;
            case 14:
                this.status = (String) value;
                break;
            case 15:
                // The BOOL tags 15, 21 to 25, 29, 31, 33 and 34 each need a Boolean value.
                this.alipayApp = (Boolean) value;
                break;
            case 16:
                this.appSource = (String) value;
                break;
            case 17:
                this.thirdPkgName = (String) value;
                break;
            case 18:
                this.schemaUri = (String) value;
                break;
            case 19:
                this.pageUrl = (String) value;
                break;
            case 20:
                this.extra = (String) value;
                break;
            case 21:
                this.display = (Boolean) value;
                break;
            case 22:
                this.recommand = (Boolean) value;
                break;
            case 23:
                this.needAuthorize = (Boolean) value;
                break;
            case 24:
                this.autoAuthorize = (Boolean) value;
                break;
            case 25:
                this.autoStatus = (Boolean) value;
                break;
            case 26:
                this.downloadScene = (String) value;
                break;
            case 27:
                this.appTag = (String) value;
                break;
            case 28:
                this.appIcon = (String) value;
                break;
            case 29:
                this.tinyApp = (Boolean) value;
                break;
            case 30:
                this.updateFrequency = (Integer) value;
                break;
            case 31:
                this.historyShow = (Boolean) value;
                break;
            case 32:
                // Tag 32 is the only INT64 field, so it is the one case that needs a Long; an
                // Integer such as 5 throws instead of widening.
                this.lastTimestamp = (Long) value;
                break;
            case 33:
                this.history = (Boolean) value;
                break;
            case 34:
                this.addToHome = (Boolean) value;
                break;
        }
        // Reached even when no case matched, so a tag outside 1 to 34, such as 0 or 35, is ignored
        // without any error.
        return this;
    }

    /**
     * Compares all 34 fields in tag order with the two-argument equals helper inherited from
     * Message, and && stops at the first mismatch. The class is final, so the instanceof test
     * means only another MacAppInfoPB can be equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MacAppInfoPB)) {
            return false;
        }
        MacAppInfoPB macAppInfoPB = (MacAppInfoPB) obj;
        return equals(this.appId, macAppInfoPB.appId) && equals(this.name, macAppInfoPB.name) && equals(this.iconUrl, macAppInfoPB.iconUrl) && equals(this.desc, macAppInfoPB.desc) && equals(this.slogan, macAppInfoPB.slogan) && equals(this.version, macAppInfoPB.version) && equals(this.pkgUrl, macAppInfoPB.pkgUrl) && equals(this.pkgUrlNew, macAppInfoPB.pkgUrlNew) && equals(this.pkgSize, macAppInfoPB.pkgSize) && equals(this.md5, macAppInfoPB.md5) && equals(this.incrementPkgUrl, macAppInfoPB.incrementPkgUrl) && equals(this.h5AppCdnBaseUrl, macAppInfoPB.h5AppCdnBaseUrl) && equals(this.pkgType, macAppInfoPB.pkgType) && equals(this.status, macAppInfoPB.status) && equals(this.alipayApp, macAppInfoPB.alipayApp) && equals(this.appSource, macAppInfoPB.appSource) && equals(this.thirdPkgName, macAppInfoPB.thirdPkgName) && equals(this.schemaUri, macAppInfoPB.schemaUri) && equals(this.pageUrl, macAppInfoPB.pageUrl) && equals(this.extra, macAppInfoPB.extra) && equals(this.display, macAppInfoPB.display) && equals(this.recommand, macAppInfoPB.recommand) && equals(this.needAuthorize, macAppInfoPB.needAuthorize) && equals(this.autoAuthorize, macAppInfoPB.autoAuthorize) && equals(this.autoStatus, macAppInfoPB.autoStatus) && equals(this.downloadScene, macAppInfoPB.downloadScene) && equals(this.appTag, macAppInfoPB.appTag) && equals(this.appIcon, macAppInfoPB.appIcon) && equals(this.tinyApp, macAppInfoPB.tinyApp) && equals(this.updateFrequency, macAppInfoPB.updateFrequency) && equals(this.historyShow, macAppInfoPB.historyShow) && equals(this.lastTimestamp, macAppInfoPB.lastTimestamp) && equals(this.history, macAppInfoPB.history) && equals(this.addToHome, macAppInfoPB.addToHome);
    }

    /**
     * Builds a polynomial hash over the 34 fields in tag order: each step adds the next field's
     * hash, with 0 for null, and multiplies the running total by 37. The result is cached in the
     * inherited hashCode field.
     */
    public int hashCode() {
        int appIdHash;
        int nameHash;
        int iconUrlHash;
        int descHash;
        int sloganHash;
        int versionHash;
        int pkgUrlHash;
        int pkgUrlNewHash;
        int pkgSizeHash;
        int md5Hash;
        int incrementPkgUrlHash;
        int h5AppCdnBaseUrlHash;
        int pkgTypeHash;
        int statusHash;
        int alipayAppHash;
        int appSourceHash;
        int thirdPkgNameHash;
        int schemaUriHash;
        int pageUrlHash;
        int extraHash;
        int displayHash;
        int recommandHash;
        int needAuthorizeHash;
        int autoAuthorizeHash;
        int autoStatusHash;
        int downloadSceneHash;
        int appTagHash;
        int appIconHash;
        int tinyAppHash;
        int updateFrequencyHash;
        int historyShowHash;
        int lastTimestampHash;
        int historyHash;
        int addToHomeHash;
        // Zero means not computed yet. A message whose hash works out to 0, such as one with every
        // field null, is therefore recomputed on every call. A nonzero cached value is returned
        // even if a public field was assigned after it was stored.
        if (this.hashCode != 0) {
            return this.hashCode;
        }
        if (this.appId != null) {
            appIdHash = this.appId.hashCode();
        } else {
            appIdHash = 0;
        }
        // With only appId set, with hash h, every later step adds 0 and multiplies by 37. The
        // result is h times 37 to the 33rd power, wrapping in int arithmetic.
        int afterAppId = appIdHash * 37;
        if (this.name != null) {
            nameHash = this.name.hashCode();
        } else {
            nameHash = 0;
        }
        // Because every earlier total is multiplied again at each step, the same values placed in
        // different fields generally give different hashes.
        int afterName = (afterAppId + nameHash) * 37;
        if (this.iconUrl != null) {
            iconUrlHash = this.iconUrl.hashCode();
        } else {
            iconUrlHash = 0;
        }
        int afterIconUrl = (afterName + iconUrlHash) * 37;
        if (this.desc != null) {
            descHash = this.desc.hashCode();
        } else {
            descHash = 0;
        }
        int afterDesc = (afterIconUrl + descHash) * 37;
        if (this.slogan != null) {
            sloganHash = this.slogan.hashCode();
        } else {
            sloganHash = 0;
        }
        int afterSlogan = (afterDesc + sloganHash) * 37;
        if (this.version != null) {
            versionHash = this.version.hashCode();
        } else {
            versionHash = 0;
        }
        int afterVersion = (afterSlogan + versionHash) * 37;
        if (this.pkgUrl != null) {
            pkgUrlHash = this.pkgUrl.hashCode();
        } else {
            pkgUrlHash = 0;
        }
        int afterPkgUrl = (afterVersion + pkgUrlHash) * 37;
        if (this.pkgUrlNew != null) {
            pkgUrlNewHash = this.pkgUrlNew.hashCode();
        } else {
            pkgUrlNewHash = 0;
        }
        int afterPkgUrlNew = (afterPkgUrl + pkgUrlNewHash) * 37;
        if (this.pkgSize != null) {
            pkgSizeHash = this.pkgSize.hashCode();
        } else {
            pkgSizeHash = 0;
        }
        int afterPkgSize = (afterPkgUrlNew + pkgSizeHash) * 37;
        if (this.md5 != null) {
            md5Hash = this.md5.hashCode();
        } else {
            md5Hash = 0;
        }
        int afterMd5 = (afterPkgSize + md5Hash) * 37;
        if (this.incrementPkgUrl != null) {
            incrementPkgUrlHash = this.incrementPkgUrl.hashCode();
        } else {
            incrementPkgUrlHash = 0;
        }
        int afterIncrementPkgUrl = (afterMd5 + incrementPkgUrlHash) * 37;
        if (this.h5AppCdnBaseUrl != null) {
            h5AppCdnBaseUrlHash = this.h5AppCdnBaseUrl.hashCode();
        } else {
            h5AppCdnBaseUrlHash = 0;
        }
        int afterH5AppCdnBaseUrl = (afterIncrementPkgUrl + h5AppCdnBaseUrlHash) * 37;
        if (this.pkgType != null) {
            pkgTypeHash = this.pkgType.hashCode();
        } else {
            pkgTypeHash = 0;
        }
        int afterPkgType = (afterH5AppCdnBaseUrl + pkgTypeHash) * 37;
        if (this.status != null) {
            statusHash = this.status.hashCode();
        } else {
            statusHash = 0;
        }
        int afterStatus = (afterPkgType + statusHash) * 37;
        if (this.alipayApp != null) {
            alipayAppHash = this.alipayApp.hashCode();
        } else {
            alipayAppHash = 0;
        }
        int afterAlipayApp = (afterStatus + alipayAppHash) * 37;
        if (this.appSource != null) {
            appSourceHash = this.appSource.hashCode();
        } else {
            appSourceHash = 0;
        }
        int afterAppSource = (afterAlipayApp + appSourceHash) * 37;
        if (this.thirdPkgName != null) {
            thirdPkgNameHash = this.thirdPkgName.hashCode();
        } else {
            thirdPkgNameHash = 0;
        }
        int afterThirdPkgName = (afterAppSource + thirdPkgNameHash) * 37;
        if (this.schemaUri != null) {
            schemaUriHash = this.schemaUri.hashCode();
        } else {
            schemaUriHash = 0;
        }
        int afterSchemaUri = (afterThirdPkgName + schemaUriHash) * 37;
        if (this.pageUrl != null) {
            pageUrlHash = this.pageUrl.hashCode();
        } else {
            pageUrlHash = 0;
        }
        int afterPageUrl = (afterSchemaUri + pageUrlHash) * 37;
        if (this.extra != null) {
            extraHash = this.extra.hashCode();
        } else {
            extraHash = 0;
        }
        int afterExtra = (afterPageUrl + extraHash) * 37;
        if (this.display != null) {
            displayHash = this.display.hashCode();
        } else {
            displayHash = 0;
        }
        int afterDisplay = (afterExtra + displayHash) * 37;
        if (this.recommand != null) {
            recommandHash = this.recommand.hashCode();
        } else {
            recommandHash = 0;
        }
        int afterRecommand = (afterDisplay + recommandHash) * 37;
        if (this.needAuthorize != null) {
            needAuthorizeHash = this.needAuthorize.hashCode();
        } else {
            needAuthorizeHash = 0;
        }
        int afterNeedAuthorize = (afterRecommand + needAuthorizeHash) * 37;
        if (this.autoAuthorize != null) {
            autoAuthorizeHash = this.autoAuthorize.hashCode();
        } else {
            autoAuthorizeHash = 0;
        }
        int afterAutoAuthorize = (afterNeedAuthorize + autoAuthorizeHash) * 37;
        if (this.autoStatus != null) {
            autoStatusHash = this.autoStatus.hashCode();
        } else {
            autoStatusHash = 0;
        }
        int afterAutoStatus = (afterAutoAuthorize + autoStatusHash) * 37;
        if (this.downloadScene != null) {
            downloadSceneHash = this.downloadScene.hashCode();
        } else {
            downloadSceneHash = 0;
        }
        int afterDownloadScene = (afterAutoStatus + downloadSceneHash) * 37;
        if (this.appTag != null) {
            appTagHash = this.appTag.hashCode();
        } else {
            appTagHash = 0;
        }
        int afterAppTag = (afterDownloadScene + appTagHash) * 37;
        if (this.appIcon != null) {
            appIconHash = this.appIcon.hashCode();
        } else {
            appIconHash = 0;
        }
        int afterAppIcon = (afterAppTag + appIconHash) * 37;
        if (this.tinyApp != null) {
            tinyAppHash = this.tinyApp.hashCode();
        } else {
            tinyAppHash = 0;
        }
        int afterTinyApp = (afterAppIcon + tinyAppHash) * 37;
        if (this.updateFrequency != null) {
            updateFrequencyHash = this.updateFrequency.hashCode();
        } else {
            updateFrequencyHash = 0;
        }
        int afterUpdateFrequency = (afterTinyApp + updateFrequencyHash) * 37;
        if (this.historyShow != null) {
            historyShowHash = this.historyShow.hashCode();
        } else {
            historyShowHash = 0;
        }
        int afterHistoryShow = (afterUpdateFrequency + historyShowHash) * 37;
        if (this.lastTimestamp != null) {
            lastTimestampHash = this.lastTimestamp.hashCode();
        } else {
            lastTimestampHash = 0;
        }
        int afterLastTimestamp = (afterHistoryShow + lastTimestampHash) * 37;
        if (this.history != null) {
            historyHash = this.history.hashCode();
        } else {
            historyHash = 0;
        }
        int afterHistory = (afterLastTimestamp + historyHash) * 37;
        if (this.addToHome != null) {
            addToHomeHash = this.addToHome.hashCode();
        } else {
            addToHomeHash = 0;
        }
        // addToHome is added without a final multiply, which closes the chain; as a Boolean it
        // contributes 1231 for true and 1237 for false.
        int result = afterHistory + addToHomeHash;
        // Stored so that later calls return through the cache check above without walking the
        // fields again.
        this.hashCode = result;
        return result;
    }
}
