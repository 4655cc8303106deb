/*
 * Carries temporary OSS credentials as a Parcelable. The Parcel constructor reads the four strings
 * in exactly the order writeToParcel writes them: key id, secret, expiration, token. Adding or
 * reordering a field means changing both together, or values land in the wrong fields.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Temporary OSS credentials; expiration is passed on as the server gave it.
 */
public class Credential implements Parcelable {
    public String accessKeyId;
    public String accessKeySecret;
    public String expiration;
    public String securityToken;

    public Credential() {
    }

    public Credential(String accessKeyId, String accessKeySecret, String expiration, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.expiration = expiration;
        this.securityToken = securityToken;
    }

    protected Credential(Parcel in) {
        this.accessKeyId = in.readString();
        this.accessKeySecret = in.readString();
        this.expiration = in.readString();
        this.securityToken = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessKeyId);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.expiration);
        dest.writeString(this.securityToken);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; it hands the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel source) {
            return new Credential(source);
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
}
