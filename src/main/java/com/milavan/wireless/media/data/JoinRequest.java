/*
 * Describes an existing call to join, with the joining user, the room id and its token, and is
 * passed by joinCall as a single Parcelable extra.
 */
package com.milavan.wireless.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class JoinRequest implements Parcelable {

    private UserInfo userInfo;
    private String roomId;
    private String token;

    /**
     * Empty form, to be filled in through the setters.
     */
    public JoinRequest() {}

    public JoinRequest(@NonNull UserInfo userInfo, @NonNull String roomId, @NonNull String token) {
        this.userInfo = userInfo;
        this.roomId = roomId;
        this.token = token;
    }

    /**
     * Reads user, room id and token in the order writeToParcel writes them; reordering either side
     * shifts every later field.
     */
    public JoinRequest(Parcel in) {
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        roomId = in.readString();
        token = in.readString();
    }

    public static final Creator<JoinRequest> CREATOR = new Creator<JoinRequest>() {
        @Override
        public JoinRequest createFromParcel(final Parcel source) {
            return new JoinRequest(source);
        }

        @Override
        public JoinRequest[] newArray(final int size) {
            return new JoinRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(userInfo, flags);
        dest.writeString(roomId);
        dest.writeString(token);
    }
}
