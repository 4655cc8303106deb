/*
 * Parcelable.Creator for the nested DeliveryOrder.ReceiverLabelListBean type, which rebuilds
 * instances from a Parcel and allocates arrays of them.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ReceiverLabelListBeanCreator implements Parcelable.Creator<DeliveryOrder.ReceiverLabelListBean> {
    @Override public DeliveryOrder.ReceiverLabelListBean createFromParcel(Parcel source) {
        // Calls the nested class's Parcel constructor with no outer instance, which works only
        // because the nested class is static.
        return new DeliveryOrder.ReceiverLabelListBean(source);
    }

    @Override public DeliveryOrder.ReceiverLabelListBean[] newArray(int size) {
        return new DeliveryOrder.ReceiverLabelListBean[size];
    }
}
