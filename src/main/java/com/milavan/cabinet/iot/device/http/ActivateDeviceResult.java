/*
 * Carries the device secret returned by activation as a Parcelable holding one nullable string, so
 * it can pass between Android components.
 */
package com.milavan.cabinet.iot.device.http;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivateDeviceResult implements Parcelable {

    private String deviceSecret;

    public ActivateDeviceResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    @Override
    public String toString() {
        return "ActivateDeviceResult{" +
                "deviceSecret='" + deviceSecret + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only field; the Parcel constructor must read exactly this one string, or
        // unparceling reads the wrong data.
        dest.writeString(this.deviceSecret);
    }

    protected ActivateDeviceResult(Parcel in) {
        this.deviceSecret = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances through the protected Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<ActivateDeviceResult> CREATOR = new Parcelable.Creator<ActivateDeviceResult>() {
        @Override
        public ActivateDeviceResult createFromParcel(Parcel source) {
            return new ActivateDeviceResult(source);
        }

        @Override
        public ActivateDeviceResult[] newArray(int size) {
            return new ActivateDeviceResult[size];
        }
    };
}
