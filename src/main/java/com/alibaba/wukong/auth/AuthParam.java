package com.alibaba.wukong.auth;

/**
 * 授权登录参数
 */
public class AuthParam {

    /**
     * 调用者机构
     */
    public String org;

    /**
     * 应用secret key
     */
    public String appSecret;

    /**
     * 唯一ID,第三方id
     */
    public Long openId;

    /**
     * openId所在域名
     */
    public String domain;

    /**
     * org 的 secret
     */
    public String openSecret;

    /**
     * 组织内部账号的昵称
     */
    public String nickname;


    /**
     * Still public and assignable, but marked deprecated, unlike the other fields here.
     */
    @Deprecated
    public String appKey;

}
