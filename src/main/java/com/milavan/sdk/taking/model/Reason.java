/*
 * Wraps an array of strings, mapped from the JSON key "string", and parcels it as one string
 * array. It is the payload that CancelReason nests.
 */
package com.milavan.sdk.taking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @description 取消订单理由数组
 */

public class Reason implements Parcelable {
    @JSONField(name = "string")
    private String[] string;

    protected Reason(Parcel in) {
        // Mirrors writeToParcel: one string array, and a null array round-trips as null.
        this.string = in.createStringArray();
    }

    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason createFromParcel(Parcel in) {
            return new Reason(in);
        }

        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the only write, since createFromParcel reads a single string array and nothing
        // else.
        dest.writeStringArray(string);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getString() {
        return string;
    }

    public void setString(String[] string) {
        this.string = string;
    }

    /**
     * Keeps the given array itself, so later changes by the caller show through getString.
     */
    public Reason(String[] string) {
        this.string = string;
    }

    public Reason() {
    }
}
