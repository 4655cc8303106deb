/*
 * Holds one call target, a user and a target app key, as a Parcelable, so that a list of them can
 * travel inside the launch Intent.
 */
package com.milavan.wireless.media.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRequest implements Parcelable {
    
    private UserInfo userInfo;
    private String mTargetAppKey;

    /**
     * Empty form, to be filled in through the setters.
     */
    public CallRequest() {}

    public CallRequest(UserInfo userInfo, String targetAppKey) {
        this.userInfo = userInfo;
        this.mTargetAppKey = targetAppKey;
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one side without the other
     * corrupts every field after the change.
     */
    public CallRequest(Parcel in) {
        // UserInfo's class loader is passed so the nested parcelable can be instantiated when this
        // object is rebuilt from the parcel.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        mTargetAppKey = in.readString();
    }

    public static final Creator<CallRequest> CREATOR = new Creator<CallRequest>() {
        @Override
        public CallRequest createFromParcel(final Parcel source) {
            return new CallRequest(source);
        }

        @Override
        public CallRequest[] newArray(final int size) {
            return new CallRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(userInfo, flags);
        dest.writeString(mTargetAppKey);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getTargetAppKey() {
        return mTargetAppKey;
    }

    public void setTargetAppKey(String targetAppKey) {
        mTargetAppKey = targetAppKey;
    }
}
