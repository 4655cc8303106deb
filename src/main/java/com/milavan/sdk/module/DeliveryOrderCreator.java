/*
 * Rebuilds DeliveryOrder instances from a Parcel and supplies arrays of them for Android's
 * Parcelable framework.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

final class DeliveryOrderCreator implements Parcelable.Creator<DeliveryOrder> {
    @Override public DeliveryOrder createFromParcel(Parcel in) {
        return new DeliveryOrder(in);
    }

    @Override public DeliveryOrder[] newArray(int size) {
        // Every slot in the returned array starts out null.
        return new DeliveryOrder[size];
    }
}
