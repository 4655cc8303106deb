/*
 * Holds a single result string from a device info update and makes it Parcelable. The field is
 * public, so it can be set directly as well as through the setter.
 */
package com.milavan.cabinet.iot.device.http;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateDeviceInfoResult implements Parcelable {

    public String result;

    public UpdateDeviceInfoResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the one string; the Parcel constructor reads it back with readString.
        dest.writeString(this.result);
    }

    protected UpdateDeviceInfoResult(Parcel in) {
        this.result = in.readString();
    }

    public static final Creator<UpdateDeviceInfoResult> CREATOR = new Creator<UpdateDeviceInfoResult>() {
        @Override
        public UpdateDeviceInfoResult createFromParcel(Parcel in) {
            return new UpdateDeviceInfoResult(in);
        }

        @Override
        public UpdateDeviceInfoResult[] newArray(int size) {
            return new UpdateDeviceInfoResult[size];
        }
    };
}
