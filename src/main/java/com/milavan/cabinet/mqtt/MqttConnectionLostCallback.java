package com.milavan.cabinet.mqtt;

/**
 * MQTT连接丢失回调接口。
 */
public interface MqttConnectionLostCallback {
    /**
     * MQTT连接丢失时回调。
     *
     * @param code 错误码。
     * @param message MQTT连接断开后的提示信息。
     */
    void onDisconnect(int code, String message);
}
