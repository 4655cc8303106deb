/*
 * Rebuilds OrderLabel objects from a Parcel under Android's Parcelable.Creator contract, leaving
 * all field reading to OrderLabel's own Parcel constructor.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.verify.Verifier;

final class OrderLabelCreator implements Parcelable.Creator<OrderLabel> {
    OrderLabelCreator() {
        // never executes; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public OrderLabel createFromParcel(Parcel source) {
        return new OrderLabel(source);
    }

    /**
     * Returns an array of size nulls; the caller fills it.
     */
    public OrderLabel[] newArray(int size) {
        return new OrderLabel[size];
    }
}
