/*
 * Flat description of a downloadable update package: where it sits in storage (endpoint, bucket,
 * fileKey), its versions and suppliers, two md5 values and temporary access credentials. It is
 * filled through its setters or built by convert from an AppUpdateInfoResult, and it moves between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move fourteen
 * strings in one fixed order that differs from the declaration order, so both must change
 * together.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUpdatePackageInfoResult implements Parcelable {

    public String endpoint;
    public String bucket;
    public String fileKey;
    public String appVersion;
    public String securityToken;
    public String accessKeySecret;
    public String accessKeyId;
    /**
     * Kept as a string and copied unparsed from the Credential expiration, so its time format is
     * whatever that source holds.
     */
    public String expiredAtMills;
    public String md5;
    public String supplier;

    public String osVersion;

    public String getSupplierMd5() {
        return supplierMd5;
    }

    public void setSupplierMd5(String supplierMd5) {
        this.supplierMd5 = supplierMd5;
    }

    public String supplierMd5;// 厂商包md5

    public String getDeviceSupplier() {
        return deviceSupplier;
    }

    public void setDeviceSupplier(String deviceSupplier) {
        this.deviceSupplier = deviceSupplier;
    }

    public String deviceSupplier;  //设备厂商

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }



    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getExpiredAtMills() {
        return expiredAtMills;
    }

    public void setExpiredAtMills(String expiredAtMills) {
        this.expiredAtMills = expiredAtMills;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getRomSupplier() {
        return romSupplier;
    }

    public void setRomSupplier(String romSupplier) {
        this.romSupplier = romSupplier;
    }

    public String romSupplier;  //rom厂商
    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen strings in this order: endpoint, bucket, fileKey, appVersion, supplier,
     * osVersion, deviceSupplier, romSupplier, securityToken, accessKeySecret, accessKeyId,
     * expiredAtMills, md5, supplierMd5. The secret comes before the key id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endpoint);
        dest.writeString(this.bucket);
        dest.writeString(this.fileKey);
        dest.writeString(this.appVersion);
        dest.writeString(this.supplier);
        dest.writeString(this.osVersion);
        dest.writeString(this.deviceSupplier);
        dest.writeString(this.romSupplier);
        dest.writeString(this.securityToken);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.accessKeyId);
        dest.writeString(this.expiredAtMills);
        dest.writeString(this.md5);
        dest.writeString(this.supplierMd5);
    }

    public GetUpdatePackageInfoResult() {
    }

    /**
     * Must read in exactly the write order. Since every value is a string, swapping two lines here
     * would silently exchange values such as accessKeySecret and accessKeyId.
     */
    protected GetUpdatePackageInfoResult(Parcel in) {
        this.endpoint = in.readString();
        this.bucket = in.readString();
        this.fileKey = in.readString();
        this.appVersion = in.readString();
        this.supplier = in.readString();
        this.osVersion = in.readString();
        this.deviceSupplier = in.readString();
        this.romSupplier = in.readString();
        this.securityToken = in.readString();
        this.accessKeySecret = in.readString();
        this.accessKeyId = in.readString();
        this.expiredAtMills = in.readString();
        this.md5 = in.readString();
        this.supplierMd5 = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<GetUpdatePackageInfoResult> CREATOR = new Parcelable.Creator<GetUpdatePackageInfoResult>() {
        @Override
        public GetUpdatePackageInfoResult createFromParcel(Parcel source) {
            return new GetUpdatePackageInfoResult(source);
        }

        @Override
        public GetUpdatePackageInfoResult[] newArray(int size) {
            return new GetUpdatePackageInfoResult[size];
        }
    };

    /**
     * 将AppUpdateInfoResult 转换为GetUpdatePackageInfoResult
     * AppUpdateInfoResult 还少一部分信息需要单独设置
     * 如osVersion,romSupplier等
     */
    public static GetUpdatePackageInfoResult convert(AppUpdateInfoResult getCombinedUrlAPISuccessInfo) {
        // Throws a NullPointerException if the argument or its credentials are null. Fields are
        // renamed on the way: bucketName becomes bucket, key becomes fileKey, driverProvider
        // becomes supplier and targetTerminalVersion becomes appVersion.
        GetUpdatePackageInfoResult getUpdatePackageInfoResult = new GetUpdatePackageInfoResult();
        getUpdatePackageInfoResult.setBucket(getCombinedUrlAPISuccessInfo.getBucketName());
        getUpdatePackageInfoResult.setEndpoint(getCombinedUrlAPISuccessInfo.getEndpoint());
        // The upgrade's target version becomes appVersion, so after conversion appVersion means
        // the version being installed.
        getUpdatePackageInfoResult.setAppVersion(getCombinedUrlAPISuccessInfo.getTargetTerminalVersion());

        // Each credential part is read through getCredentials again, so a package without
        // credentials fails on this first read.
        getUpdatePackageInfoResult.setAccessKeyId(getCombinedUrlAPISuccessInfo.getCredentials().accessKeyId);
        getUpdatePackageInfoResult.setAccessKeySecret(getCombinedUrlAPISuccessInfo.getCredentials().accessKeySecret);
        getUpdatePackageInfoResult.setSecurityToken(getCombinedUrlAPISuccessInfo.getCredentials().securityToken);
        getUpdatePackageInfoResult.setExpiredAtMills(getCombinedUrlAPISuccessInfo.getCredentials().expiration);

        getUpdatePackageInfoResult.setMd5(getCombinedUrlAPISuccessInfo.getMd5());
        getUpdatePackageInfoResult.setFileKey(getCombinedUrlAPISuccessInfo.getKey());
        // deviceSupplier, supplierMd5 and the source's ossUrl are not carried over, so the result
        // holds no ossUrl and the two fields stay null.
        getUpdatePackageInfoResult.setSupplier(getCombinedUrlAPISuccessInfo.getDriverProvider());
        return getUpdatePackageInfoResult;
    }
}
