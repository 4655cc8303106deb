/*
 * Carries where an app upgrade package lives and how to fetch it: storage bucket, endpoint and
 * key, a direct URL, the target version, an md5 and a nested Credential object. It travels between
 * Android components as a Parcelable. GetUpdatePackageInfoResult.convert copies most of its fields
 * into the flatter result type, including the Credential's key id, secret, token and expiration.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App 升级Model
 */
public class AppUpdateInfoResult implements Parcelable {
    /**
     * May be null. GetUpdatePackageInfoResult.convert reads it without a check, so a null here
     * makes that call throw.
     */
    public Credential credentials;
    public String bucketName; //升级包所在oss的bucket
    public String key;  //升级包名称
    public String endpoint; //升级包所在oss的domain
    public String targetTerminalVersion; //升级的目标版本号
    public String md5;
    public String driverProvider;
    public String ossUrl;//升级包URl

    /**
     * Reads in the write order, which differs from the declaration order: bucketName comes before
     * credentials. The nested object is rebuilt with Credential's class loader, and a null written
     * by writeParcelable reads back as null.
     */
    protected AppUpdateInfoResult(Parcel in) {
        this.bucketName = in.readString();
        this.credentials = in.readParcelable(Credential.class.getClassLoader());
        this.endpoint = in.readString();
        this.key = in.readString();
        this.targetTerminalVersion = in.readString();
        this.md5 = in.readString();
        this.driverProvider = in.readString();
        this.ossUrl = in.readString();
    }

    public AppUpdateInfoResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here must be mirrored field for field in the Parcel constructor, or later
        // values will be read into the wrong fields.
        dest.writeString(this.bucketName);
        dest.writeParcelable(this.credentials, flags);
        dest.writeString(this.endpoint);
        dest.writeString(this.key);
        dest.writeString(this.targetTerminalVersion);
        dest.writeString(this.md5);
        dest.writeString(this.driverProvider);
        dest.writeString(this.ossUrl);
    }

    public String getBucketName() {
        return bucketName;
    }

    public Credential getCredentials() {
        return credentials;
    }

    public String getDriverProvider() {
        return driverProvider;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getKey() {
        return key;
    }

    public String getMd5() {
        return md5;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public String getTargetTerminalVersion() {
        return targetTerminalVersion;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCredentials(Credential credentials) {
        this.credentials = credentials;
    }

    public void setDriverProvider(String driverProvider) {
        this.driverProvider = driverProvider;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    public void setTargetTerminalVersion(String targetTerminalVersion) {
        this.targetTerminalVersion = targetTerminalVersion;
    }

    public static final Parcelable.Creator<AppUpdateInfoResult> CREATOR = new Parcelable.Creator<AppUpdateInfoResult>() {
        @Override
        public AppUpdateInfoResult createFromParcel(Parcel source) {
            return new AppUpdateInfoResult(source);
        }

        @Override
        public AppUpdateInfoResult[] newArray(int size) {
            return new AppUpdateInfoResult[size];
        }
    };
}
