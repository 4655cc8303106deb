package com.milavan.wenger_init.channel;

/**
 * Told when the device's MQTT channel connects or drops, with a line describing it.
 */
public interface MQTTConnectListener {
    void onConnected(String info);

    void onDisConnected(String info);
}
