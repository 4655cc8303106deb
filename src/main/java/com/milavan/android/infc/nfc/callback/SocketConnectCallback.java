package com.milavan.android.infc.nfc.callback;

/**
 * socket 连接返回接口
 */
public interface SocketConnectCallback {

    /**
     * socket连接成功后的返回
     */
    void success();

    /**
     * 连接失败的返回
     */
    void faield(Exception e);
}
