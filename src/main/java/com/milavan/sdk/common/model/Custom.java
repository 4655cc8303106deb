/*
 * Holds one order party's contact and location data. fastjson fills it from JSON through the
 * JSONField names, and it is passed between Android components as a Parcelable. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them, and CREATOR calls
 * that constructor. Adding or moving a field therefore means changing both methods together.
 * isAliTinyPhoneValid holds the only decision, comparing the relay number with the real phone.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A person on an order (sender or receiver): name, phones, address and position.
 */
public class Custom implements Parcelable {

    @JSONField(name = "name")
    private String name;
    @JSONField(name = "phone")
    private String phone;
    /** The masked relay number that stands in for the real phone, when the order has one. */
    @JSONField(name = "ali_phone_no")
    private String aliPhoneNo;
    @JSONField(name = "avatar_url")
    private String avatarUrl;
    @JSONField(name = "prov_name")
    private String provName;
    @JSONField(name = "city_name")
    private String cityName;
    @JSONField(name = "area_name")
    private String areaName;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "box_address")
    private String boxAddress;
    /**
     * Latitude and longitude are primitives, so a missing key leaves them at 0.0, which cannot be
     * told apart from a real position at 0,0.
     */
    @JSONField(name = "latitude")
    private double latitude;
    @JSONField(name = "longitude")
    private double longitude;

    public Custom() {
    }

    /**
     * A Parcel has no field names, so each read must sit at the same position as its write in
     * writeToParcel; any string may come back null.
     */
    protected Custom(Parcel in) {
        name = in.readString();
        phone = in.readString();
        aliPhoneNo = in.readString();
        avatarUrl = in.readString();
        provName = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        address = in.readString();
        boxAddress = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /** A relay number is usable when there is one and it is not just the real phone again. */
    public boolean isAliTinyPhoneValid() {
        // With phone "123", an aliPhoneNo of "123" is invalid and "456" is valid; with a null
        // phone, any non-empty relay number is valid.
        return !TextUtils.isEmpty(aliPhoneNo) && !aliPhoneNo.equals(phone);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAliPhoneNo() { return aliPhoneNo; }
    public void setAliPhoneNo(String aliPhoneNo) { this.aliPhoneNo = aliPhoneNo; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getProvName() { return provName; }
    public void setProvName(String provName) { this.provName = provName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getBoxAddress() { return boxAddress; }
    public void setBoxAddress(String boxAddress) { this.boxAddress = boxAddress; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(aliPhoneNo);
        dest.writeString(avatarUrl);
        dest.writeString(provName);
        dest.writeString(cityName);
        dest.writeString(areaName);
        dest.writeString(address);
        dest.writeString(boxAddress);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild Custom objects and arrays from a
     * Parcel, so it must stay public, static and named CREATOR.
     */
    public static final Creator<Custom> CREATOR = new Creator<Custom>() {
        @Override
        public Custom createFromParcel(Parcel source) {
            return new Custom(source);
        }

        @Override
        public Custom[] newArray(int size) {
            return new Custom[size];
        }
    };
}
