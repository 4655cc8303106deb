/*
 * Mutable AuthInfo whose package-private fields are written by code in this package; it starts
 * OFFLINE with openId 0.
 */
package com.alibaba.wukong.auth;

public class AuthInfoImpl implements AuthInfo {

    long openId;
    String domain;
    String nickname;
    String mobile;

    AuthStatus status = AuthStatus.OFFLINE;

    @Override
    public long getOpenId() {
        return openId;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public AuthStatus getStatus() {
        return status;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * Restores the initial state. openId 0 is the value AuthExtension.vipParams reads as no
     * signed-in user.
     */
    void clear() {
        this.openId = 0;
        this.domain = null;
        this.nickname = null;
        this.mobile = null;
        this.status = AuthStatus.OFFLINE;
    }

}
