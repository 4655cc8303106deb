package com.milavan.cabinet.iot.service;

/**
 * Both callbacks receive the name of the service whose connection changed.
 */
public interface ServerConnectionCallback {
    /**
     * 服务连接回调.
     * @param serverName 服务名称
     */
    void onServiceConnected(String serverName);

    /**
     * 服务连接断开回调.
     * @param serverName 服务名称
     */
    void onServiceDisconnected(String serverName);
}
