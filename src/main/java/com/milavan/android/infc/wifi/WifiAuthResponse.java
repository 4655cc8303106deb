package com.milavan.android.infc.wifi;

/**
 * Wifi响应
 */
public class WifiAuthResponse {

    // 错误信息
    public String errorMsg;
    // wifi连接是否成功
    public boolean success;
    //wifi存续时间
    private long lease;

}
