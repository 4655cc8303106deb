/*
 * Describes one upgradable unit reported by the IoT server, such as an app, plugin, driver,
 * firmware or ROM, as a set of plain public strings. The type code in appType and the "1" flags in
 * enableUpgrade and isSupportRollback are read by the small helpers here. The object crosses
 * Android process boundaries as a Parcelable, so writeToParcel and the Parcel constructor must
 * move the twelve strings in exactly the same order.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 和IoT服务端传过来的对应
 * 包含应用（含插件）、固件升级包
 */
public class AppDataInfo implements Parcelable {
    public static final String ENABLE_UPGRADE = "1";
    public static final String TYPE_APP = "0";
    public static final String TYPE_DRIVER = "1";
    public static final String TYPE_FIRMWARE = "2";
    public static final String TYPE_ROM = "3";
    public static final String TYPE_PLUGIN = "9";

    /**
     * Null or empty types give false. Otherwise the match ignores case, so "3" is a ROM and "0" is
     * not.
     */
    public static boolean isRom(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return TYPE_ROM.equalsIgnoreCase(type);
    }

    public String appId;
    public String appName;
    public String appType;
    public String packageName;
    public String productCode;
    public String enableUpgrade;
    public String gmtCreate;
    public String gmtModified;
    public String appVersion;
    public String description;
    public String manufacture;
    public String isSupportRollback;

    //是否支持回滚
    public boolean supportRollback() {
        // Only the exact string "1" counts, so null, "0" or "true" all give false. Calling equals
        // on the literal keeps a null field from throwing.
        return "1".equals(isSupportRollback);
    }

    /**
     * 是否支持 OTA
     */
    public boolean supportOTA() {
        // Uses the same rule as rollback: OTA is on only when enableUpgrade is exactly "1", the
        // value also held in ENABLE_UPGRADE.
        return "1".equals(enableUpgrade);
    }

    /**
     * Returns 0 in place of the Parcelable default. The JSONField flag stops fastjson from writing
     * this getter out as a stability property.
     */
    @Override
    @JSONField(serialize = false)
    public int getStability() {
        return 0;
    }

    @Override
    public String toString() {
        return "AppDataInfo{" +
                "appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", appType='" + appType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", productCode='" + productCode + '\'' +
                ", enableUpgrade='" + enableUpgrade + '\'' +
                ", gmtCreate='" + gmtCreate + '\'' +
                ", gmtModified='" + gmtModified + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", description='" + description + '\'' +
                ", manufacture='" + manufacture + '\'' +
                ", isSupportRollback='" + isSupportRollback + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twelve fields as strings, nulls included. The Parcel constructor reads them back
     * in this same order, so a new field needs the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.appType);
        dest.writeString(this.packageName);
        dest.writeString(this.productCode);
        dest.writeString(this.enableUpgrade);
        dest.writeString(this.gmtCreate);
        dest.writeString(this.gmtModified);
        dest.writeString(this.appVersion);
        dest.writeString(this.description);
        dest.writeString(this.manufacture);
        dest.writeString(this.isSupportRollback);
    }

    public AppDataInfo() {
    }

    /**
     * Fills only id, name and version and leaves every other field null, so supportOTA and
     * supportRollback return false for such an object.
     */
    public AppDataInfo(String appId, String appName, String appVersion) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    protected AppDataInfo(Parcel in) {
        this.appId = in.readString();
        this.appName = in.readString();
        this.appType = in.readString();
        this.packageName = in.readString();
        this.productCode = in.readString();
        this.enableUpgrade = in.readString();
        this.gmtCreate = in.readString();
        this.gmtModified = in.readString();
        this.appVersion = in.readString();
        this.description = in.readString();
        this.manufacture = in.readString();
        this.isSupportRollback = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AppDataInfo> CREATOR = new Parcelable.Creator<AppDataInfo>() {
        @Override
        public AppDataInfo createFromParcel(Parcel source) {
            return new AppDataInfo(source);
        }

        @Override
        public AppDataInfo[] newArray(int size) {
            return new AppDataInfo[size];
        }
    };
}
