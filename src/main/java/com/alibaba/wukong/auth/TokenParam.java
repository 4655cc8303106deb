/*
 * Plain holder for the access token, refresh token, openId and domain used by token login.
 */
package com.alibaba.wukong.auth;

/**
 * Token 登录参数
 *
 */
public class TokenParam {

    public String accessToken;

    public String refreshToken;

    public long openId;

    public String domain;

}
