/*
 * Holds a device's id, product code, product key and name, and passes it across Parcel boundaries
 * as one JSON string. writeToParcel serializes the whole object with fastjson, and CREATOR parses
 * that string back. Fields therefore travel by property name through their getters and setters,
 * not by their position in the parcel.
 */
package com.milavan.cabinet.iot.device.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * The platform's base record of a device found by {@link FindDeviceRequest}: its id, product and
 * name. Parcelled as its JSON form.
 */
public class DeviceBaseInfo implements Parcelable {
    private String deviceId;
    private String productCode;
    private String productKey;
    private String name;

    public DeviceBaseInfo() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string carries every field, so a field added with a getter and setter needs no
        // change here.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Parcelable.Creator<DeviceBaseInfo> CREATOR = new Parcelable.Creator<DeviceBaseInfo>() {
        @Override
        public DeviceBaseInfo createFromParcel(Parcel source) {
            DeviceBaseInfo info = JSON.parseObject(source.readString(), DeviceBaseInfo.class);
            // A null parse result becomes an empty object, so createFromParcel never returns null.
            return info == null ? new DeviceBaseInfo() : info;
        }

        @Override
        public DeviceBaseInfo[] newArray(int size) {
            return new DeviceBaseInfo[size];
        }
    };
}
