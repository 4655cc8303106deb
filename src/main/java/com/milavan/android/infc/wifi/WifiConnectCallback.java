package com.milavan.android.infc.wifi;

/**
 * 连接后返回结果
 */
public interface WifiConnectCallback {

    /**
     * wifi连接成功后的返回
     */
    void success();

    /**
     * 连接失败的返回
     */
    void faield(Exception e);
}
