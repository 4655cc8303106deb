/*
 * Carries a product code and a numeric thing id between Android components as a Parcelable.
 * writeToParcel writes the string and then the long, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order; changing the order on only one side would misread
 * the data.
 */
package com.milavan.cabinet.iot.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IOTDeviceInfo implements Parcelable {
    public String produceCode;
    public long thingId;

    /**
     * Leaves produceCode null and thingId 0.
     */
    public IOTDeviceInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public String getProduceCode() {
        return produceCode;
    }

    public long getThingId() {
        return thingId;
    }

    public void setProduceCode(String produceCode) {
        this.produceCode = produceCode;
    }

    public void setThingId(long thingId) {
        this.thingId = thingId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.produceCode);
        dest.writeLong(this.thingId);
    }

    public IOTDeviceInfo(String produceCode, long thingId) {
        this.produceCode = produceCode;
        this.thingId = thingId;
    }

    protected IOTDeviceInfo(Parcel in) {
        this.produceCode = in.readString();
        this.thingId = in.readLong();
    }

    public static final Parcelable.Creator<IOTDeviceInfo> CREATOR = new Parcelable.Creator<IOTDeviceInfo>() {
        @Override
        public IOTDeviceInfo createFromParcel(Parcel source) {
            return new IOTDeviceInfo(source);
        }

        @Override
        public IOTDeviceInfo[] newArray(int size) {
            return new IOTDeviceInfo[size];
        }
    };
}
