/*
 * Callback for typed MQTT messages: receives a message id and payload, and returns the
 * PushResponse to reply with.
 */
package com.milavan.cabinet.iot.push;

import com.milavan.android.cabinet.daemonlib.bean.PushResponse;
import com.milavan.cabinet.iot.push.entity.MQTTMessage;

public interface MQTTPushListener<T> {

    PushResponse onMessageReceived(String messageId,
                                   final MQTTMessage<T> mqttMessage);

}
