package com.milavan.cabinet.mqtt;

/**
 * MQTT动作回调接口。
 */
public interface MqttActionCallback {
    /**
     * 动作执行成功时回调。
     */
    void onSuccess();

    /**
     * 动作执行失败时回调。
     *
     * @param code 错误码。
     * @param message 错误信息。
     */
    void onFailure(int code, String message);
}
