package com.alibaba.wukong.auth;

/**
 * 手机号登录params
 *
 */
public class SmsParam {

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 域
     */
    public String domain;

    /**
     * 调用者机构
     */
    public String org;

    /**
     * 应用secret key
     */
    public String appSecret;

    /**
     * 应用key
     */
    @Deprecated
    public String appKey;

    /**
     * 短信验证码
     */
    public String code;

}
