/*
 * Parcelable.Creator for GroupDeliveryOrder: rebuilds one from a Parcel and allocates empty arrays
 * of it.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupDeliveryOrderCreator implements Parcelable.Creator<GroupDeliveryOrder> {
    @Override public GroupDeliveryOrder createFromParcel(Parcel source) {
        return new GroupDeliveryOrder(source);
    }

    @Override public GroupDeliveryOrder[] newArray(int size) {
        // Slots begin null, and a negative size throws NegativeArraySizeException.
        return new GroupDeliveryOrder[size];
    }
}
