/*
 * Record of one device that combines its identity (deviceToken, activityCode), the business
 * binding with the same eight fields as BusinessDeviceInfo, and hardware and system facts such as
 * model, brand, MAC addresses, CPU and ROM details. It is a plain bean whose JSON form, built by
 * fastjson from the getters and setters, serves three purposes: toString, writing to a Parcel and
 * reading from one. A field added later needs both a getter and a setter to be written and read
 * back. It is also marked Serializable.
 */
package com.milavan.cabinet.iot.model;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cndevice.content.dto.CpuInfoDTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The device record of the IoT platform: identity (token, activation code), the business binding
 * (category, type, entity) and the hardware facts the registration reports. Stored as JSON.
 */
public class DeviceInfo implements Serializable, Parcelable {
    private String deviceToken;
    private String activityCode;
    private String category;
    /**
     * Integer rather than int, so a missing type stays null instead of turning into 0, and
     * fastjson leaves null values out of the JSON.
     */
    private Integer deviceType;
    private String entityId;
    private Integer entityType;
    private String name;
    private String alias;
    /**
     * Primitive doubles default to 0.0 and are always written to JSON, so a record without a
     * location parses back with 0.0 for both.
     */
    private double latitude;
    private double longitude;
    private String deviceModel;
    private String brand;
    private String wifiMacAddress;
    private String simMacAddress;
    private String utdid;
    /**
     * The only nested object; its fields are written as a JSON object inside this one and must be
     * readable by fastjson for createFromParcel to restore them.
     */
    private CpuInfoDTO cpuInfo;
    private String displayInfo;
    private String systemType;
    private String systemVersion;
    private String sn;
    private String romBaseband;
    private String romVersion;
    private String romType;
    private String networkOperator;
    private String feature;
    private String roProductDevice;
    private String roProductName;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Integer getEntityType() {
        return entityType;
    }

    public void setEntityType(Integer entityType) {
        this.entityType = entityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public String getSimMacAddress() {
        return simMacAddress;
    }

    public void setSimMacAddress(String simMacAddress) {
        this.simMacAddress = simMacAddress;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public CpuInfoDTO getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(CpuInfoDTO cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRomBaseband() {
        return romBaseband;
    }

    public void setRomBaseband(String romBaseband) {
        this.romBaseband = romBaseband;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getRomType() {
        return romType;
    }

    public void setRomType(String romType) {
        this.romType = romType;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getRoProductDevice() {
        return roProductDevice;
    }

    public void setRoProductDevice(String roProductDevice) {
        this.roProductDevice = roProductDevice;
    }

    public String getRoProductName() {
        return roProductName;
    }

    public void setRoProductName(String roProductName) {
        this.roProductName = roProductName;
    }

    @Override
    public String toString() {
        // Same JSON as the parcel payload, so a logged record shows exactly what would be
        // parcelled.
        return JSON.toJSONString(this);
    }
    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    /** Parcelled as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole record goes into the parcel as one JSON string and flags are ignored;
        // createFromParcel must read exactly one string back.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            // Parses the single string written by writeToParcel; a field missing from the JSON
            // keeps its Java default.
            DeviceInfo info = JSON.parseObject(source.readString(), DeviceInfo.class);
            // When parsing yields null the reader gets an empty record instead, so callers never
            // see null from the parcel.
            return info == null ? new DeviceInfo() : info;
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Array of the requested size filled with nulls, as Parcelable arrays expect.
            return new DeviceInfo[size];
        }
    };
}
