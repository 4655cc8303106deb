package com.alibaba.wukong.auth;

/**
 * 第三方登录参数
 *
 */
public class ALoginParam {

    /**
     * 第三方唯一ID
     */
    public long openId;

    /**
     * openId 所在域
     */
    public String domain;

    /**
     * 登录随机字符串
     */
    public String nonce;

    /**
     * 登录时间戳
     */
    public long timestamp;

    /**
     * 登录签名
     */
    public String signature;

}
