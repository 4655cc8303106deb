/*
 * Address record with public fields for contact, region, street, coordinates, POI and timestamps,
 * implementing IMTOPDataObject and Serializable. Getters for name, address, area id and mobile
 * phone turn null or empty values into an empty string. canEquals relies on those getters to
 * compare two addresses by those four fields alone.
 */
package com.milavan.commonlibrary.net.dto;

import android.text.TextUtils;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserAddressInfoData implements IMTOPDataObject, Serializable {
    public String address;
    public String addressId;
    public String areaId;
    /**
     * Region names default to an empty string, while the other strings default to null.
     */
    public String areaName = "";
    public String cityName = "";
    public String gmtCreated;
    public String gmtModified;
    /**
     * Boxed Double coordinates may be null when absent, unlike a primitive, which would default to
     * 0.0.
     */
    public Double latitude;
    public String localSaveTime;
    public Double longitude;
    public String mobilePhone;
    public String name;
    public String provName = "";
    public String streetName;
    public String telePhone;
    public String zipCode;
    public String streetId;
    public boolean isDefault;

    public int source;

    public String addressType;

    public String poiName; // poi名称
    public String poiAddress; // poi详细地址

    public Long id;

    public boolean isTBPackage;// 是否是 淘宝代发的包裹

    /**
     * Returns false for null; otherwise it compares only name, address, area id and mobile phone
     * through the normalizing getters, so a null name on one side equals an empty name on the
     * other, and differing coordinates or ids are ignored.
     */
    public boolean canEquals(UserAddressInfoData data) {
        return data != null && data.getName().equals(getName()) && data.getAddress().equals(getAddress())
                && data.getAreaId().equals(getAreaId()) && data.getMobilePhone().equals(getMobilePhone());
    }

    public String getAddress() {
        return TextUtils.isEmpty(address) ? "" : address;
    }

    public String getAreaId() {
        return TextUtils.isEmpty(areaId) ? "" : areaId;

    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMobilePhone() {
        return TextUtils.isEmpty(mobilePhone) ? "" : mobilePhone;

    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;

    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
