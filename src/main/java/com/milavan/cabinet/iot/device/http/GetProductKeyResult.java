/*
 * Wraps the product key returned by the server as a Parcelable with a single string field.
 */
package com.milavan.cabinet.iot.device.http;

import android.os.Parcel;
import android.os.Parcelable;

public class GetProductKeyResult implements Parcelable {

    private String productKey;

    public GetProductKeyResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this field is serialized; the Parcel constructor reads it back with readString, and
        // a null key round-trips as null.
        dest.writeString(this.productKey);
    }

    protected GetProductKeyResult(Parcel in) {
        this.productKey = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GetProductKeyResult> CREATOR = new Parcelable.Creator<GetProductKeyResult>() {
        @Override
        public GetProductKeyResult createFromParcel(Parcel source) {
            return new GetProductKeyResult(source);
        }

        @Override
        public GetProductKeyResult[] newArray(int size) {
            return new GetProductKeyResult[size];
        }
    };
}
