package com.milavan.iot.edge.network.model;

/**
 * Failures of the edge-box connection layer itself, before any box answers.
 */
public enum ResponseError {
    TIME_OUT("1001", "请求超时"),
    NO_MATCH_CONNECTOR("1002", "没有匹配协议的连接器"),
    EMPTY_REQUEST("1003", "请求为空"),
    INVALID_PORT("1004", "端口无效");

    public final String errorCode;
    public final String errorMsg;

    ResponseError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
