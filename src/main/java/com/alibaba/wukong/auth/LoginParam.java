package com.alibaba.wukong.auth;

/**
 *
 * 登录参数
 *
 */
public class LoginParam {

    /**
     * 用户唯一ID
     */
    public long openId;

    /**
     * openId所在的域
     */
    public String domain;

    /**
     * 登录密钥
     */
    public String secretToken;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 应用key
     */
    @Deprecated
    public String appKey;

}
