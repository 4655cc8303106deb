/*
 * Holds a logged-in user's name, phone, id and admin flag so they can travel in a Parcel.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order.
 */
package com.milavan.wenger_base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfo implements Parcelable {
    public String name;
    public String phone;

    public Long userId;

    //是否管理员
    public boolean admin;

    public LoginInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phone);
        // writeValue is used here, paired with readValue in the constructor, so a null userId
        // survives the round trip.
        dest.writeValue(this.userId);
        // The flag is sent as one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(admin ? (byte) 1 : (byte) 0);
    }

    protected LoginInfo(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.admin = in.readByte() != 0;
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
