/*
 * Wraps a list of DeliveryOrder items parsed from the "doc_daily_dispatch_item" key, so the list
 * can travel inside a Parcel, for example as a field of OrderGroup.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public class MapWrapList implements Parcelable {
    @JSONField(name = "doc_daily_dispatch_item")
    public List<DeliveryOrder> orderList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList also records a null list, and createTypedArrayList in the Parcel
        // constructor reads that back as null. The two sides must stay in step.
        dest.writeTypedList(this.orderList);
    }

    public MapWrapList() {
    }

    protected MapWrapList(Parcel in) {
        this.orderList = in.createTypedArrayList(DeliveryOrder.CREATOR);
    }

    public static final Parcelable.Creator<MapWrapList> CREATOR = new Parcelable.Creator<MapWrapList>() {
        @Override
        public MapWrapList createFromParcel(Parcel source) {
            return new MapWrapList(source);
        }

        @Override
        public MapWrapList[] newArray(int size) {
            return new MapWrapList[size];
        }
    };
}
