package com.alibaba.wukong.auth;

/**
 *
 * 安全秘钥相关数据
 *
 */
public interface DeviceInfo {

    /**
     * 获取应用秘钥
     * @return 应用秘钥
     */
    public String getAppSecret();

}
