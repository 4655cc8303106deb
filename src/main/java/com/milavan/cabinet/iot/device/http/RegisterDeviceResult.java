/*
 * Holds the activation code returned by device registration, parcelled as a single string so it
 * can be passed between Android components.
 */
package com.milavan.cabinet.iot.device.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function: 注册设备api返回实体类
 */
public class RegisterDeviceResult implements Parcelable {

    /**
     * Read by the Parcel constructor from the same position writeToParcel writes it to; it stays
     * null if never set.
     */
    private String activationCode;

    public RegisterDeviceResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activationCode);
    }

    protected RegisterDeviceResult(Parcel in) {
        this.activationCode = in.readString();
    }

    /**
     * Lets Android recreate a RegisterDeviceResult from a Parcel and create arrays of the right
     * type.
     */
    public static final Parcelable.Creator<RegisterDeviceResult> CREATOR = new Parcelable.Creator<RegisterDeviceResult>() {
        @Override
        public RegisterDeviceResult createFromParcel(Parcel source) {
            return new RegisterDeviceResult(source);
        }

        @Override
        public RegisterDeviceResult[] newArray(int size) {
            return new RegisterDeviceResult[size];
        }
    };
}
