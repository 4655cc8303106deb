package com.milavan.cabinet.mqtt;

/**
 * MQTT连接回调接口。
 */
public interface MqttConnectionCallback {
    /**
     * 连接成功时回调。
     */
    void onSuccess();

    /**
     * 连接失败时回调。
     *
     * @param code 错误码。
     * @param message 错误信息。
     */
    void onFailure(int code, String message);
}
