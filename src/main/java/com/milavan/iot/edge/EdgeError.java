/*
 * A fixed catalogue of edge-side failures, each pairing a string error code with a user-facing
 * message. Codes 2001–2005 cover missing parameters, Wi-Fi, and finding the box and its service;
 * 3001 covers gate opening and 4001 a missing gate device.
 */
package com.milavan.iot.edge;

public enum EdgeError {
    /**
     * 业务参数
     */
    INVALID_BUSINESS_PARAMS("2001", "缺少业务参数BusinessDeviceInfo"),
    /**
     * wifi没开
     */
    WIFI_DISABLED("2002", "请打开wifi或授予app定位和wifi相关权限"),
    /**
     * 找不到小盒
     */
    CANNOT_FIND_BOX("2003", "未找到小盒，请确保小盒开机正常启动"),
    /**
     * 找不到服务主机IP
     */
    CANNOT_GET_SERVER_URL("2004", "无法获取小盒服务url"),
    /**
     * 网络请求超时
     */
    SERVICE_TIME_OUT("2005", "请求服务超时"),
    /**
     * 门禁开门请求失败
     */
    OPEN_GATE_ERROR("3001", "门禁开门失败"),
    /**
     * 门禁设备不存在
     */
    NOT_FOUND_GATEWAY("4001", "门禁设备不存在");


    public String errorCode;
    public String errorMsg;

    EdgeError(String errorCode,String errorMsg){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
