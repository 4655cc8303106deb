/*
 * Holds one Reason under the JSON key "reasons" and carries it through an Android Parcel by
 * nesting the Reason's own parcelable form. The parcel constructor reads back exactly what
 * writeToParcel writes, so the two must change together.
 */
package com.milavan.sdk.taking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @description 取消订单理由
 */

public class CancelReason implements Parcelable {
    /**
     * The fastjson mapping name binds this field to the "reasons" key, whatever the Java field is
     * called.
     */
    @JSONField(name = "reasons")
    public Reason reasons;

    public CancelReason() {
    }

    public CancelReason(Reason reasons) {
        this.reasons = reasons;
    }

    protected CancelReason(Parcel in) {
        // Reason's class loader is needed to rebuild the nested object; a null written by
        // writeParcelable reads back as null.
        reasons = in.readParcelable(Reason.class.getClassLoader());
    }

    public static final Creator<CancelReason> CREATOR = new Creator<CancelReason>() {
        @Override
        public CancelReason createFromParcel(Parcel in) {
            return new CancelReason(in);
        }

        @Override
        public CancelReason[] newArray(int size) {
            return new CancelReason[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the nested Reason, which is the single value the parcel constructor reads.
        dest.writeParcelable(reasons, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Reason getReasons() {
        return reasons;
    }

    public void setReasons(Reason reasons) {
        this.reasons = reasons;
    }
}
