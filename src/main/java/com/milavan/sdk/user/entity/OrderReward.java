/*
 * Parcelable holder of an order reward's description and reward text. fastjson fills it from JSON
 * through its JSONField names, and it is carried between components by parcel.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The reward line of an order in the statement list; travels inside AccountStatement's parcel.
 */
public class OrderReward implements Parcelable {

    @JSONField(name = "description")
    private String description;
    @JSONField(name = "reward")
    private String reward;

    public OrderReward() {
    }

    /**
     * Reads in the same order writeToParcel writes, description then reward; changing one order
     * without the other swaps the two fields.
     */
    protected OrderReward(Parcel in) {
        description = in.readString();
        reward = in.readString();
    }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getReward() { return reward; }
    public void setReward(String reward) { this.reward = reward; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(reward);
    }

    /**
     * Required by Parcelable: it rebuilds each instance through the protected parcel constructor
     * and makes typed arrays of the given size.
     */
    public static final Creator<OrderReward> CREATOR = new Creator<OrderReward>() {
        @Override
        public OrderReward createFromParcel(Parcel source) {
            return new OrderReward(source);
        }

        @Override
        public OrderReward[] newArray(int size) {
            return new OrderReward[size];
        }
    };
}
