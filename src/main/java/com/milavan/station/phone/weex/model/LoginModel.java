/*
 * Plain holder for login options; the login module fills it from the script's JSON through
 * fastjson.
 */
package com.milavan.station.phone.weex.model;

/**
 * 登录模型
 */
public class LoginModel {

    /**
     * 是否强制拉起登录
     */
    public boolean force;

    public boolean useTaobaoSSO;
}
