/*
 * Describes one call participant and travels between components as a Parcelable. The Parcel
 * constructor reads back the five strings in the same order writeToParcel writes them, so a field
 * added to one must be added to the other at the same position.
 */
package com.milavan.wireless.media.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A party of a video call: account type and user id identify it, avatar and display name are
 * shown; the access token is the current user's own.
 */
public class UserInfo implements Parcelable {

    private String userId;
    private String accountType;
    private String avatarUrl;
    private String displayName;
    /**
     * The four-argument constructor leaves this null, so a token is present only after
     * setAccessToken or when it came in a parcel.
     */
    private String accessToken;

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public UserInfo() {}

    public UserInfo(String userId, String accountType, String avatarUrl, String displayName) {
        this.userId = userId;
        this.accountType = accountType;
        this.avatarUrl = avatarUrl;
        this.displayName = displayName;
    }

    /**
     * Reads the fields in writeToParcel's order: userId, accountType, avatarUrl, displayName,
     * accessToken; reading in another order would swap values between fields.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        accountType = in.readString();
        avatarUrl = in.readString();
        displayName = in.readString();
        accessToken = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild the object from a parcel; it goes through
     * the protected Parcel constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(accountType);
        dest.writeString(avatarUrl);
        dest.writeString(displayName);
        dest.writeString(accessToken);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
