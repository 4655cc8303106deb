package com.milavan.btlibrary.printer;

/**
 * 连接状态码
 */
public interface ConnectState {

    /**
     * Socket服务为空
     */
    int SOCKET_SERVICE_EMPTY = 400;

    /**
     * 蓝牙设备信息为空
     */
    int BLUETOOTH_DEVICE_EMPTY = 401;

    /**
     * 验证失败
     */
    int AUTHENTICATION_FAILED = 402;

    /**
     * Socket连接失败
     */
    int SOCKET_CONNECTION_FAILED = 403;

    /**
     * 蓝牙设备未配对
     */
    int BLUETOOTH_NOT_PAIRED = 404;

    /**
     * 不支持的蓝牙打印机
     */
    int BLUETOOTH_PRINTER_NOT_SUPPORTED = 405;

}
