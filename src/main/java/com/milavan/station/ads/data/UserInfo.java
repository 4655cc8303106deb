package com.milavan.station.ads.data;

/** Who an ad was shown to: an id and the kind of id it is (sent as its index). */
public class UserInfo {
    public enum Type {
        USER_ID(0), MOBILE(1), MAIL_NO(2);

        public final int index;

        Type(int index) {
            this.index = index;
        }
    }

    public String userInfoId;
    public Type type;

    public UserInfo(String userInfoId, Type type) {
        this.userInfoId = userInfoId;
        this.type = type;
    }
}
