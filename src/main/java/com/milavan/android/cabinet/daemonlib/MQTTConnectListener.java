package com.milavan.android.cabinet.daemonlib;

/**
 * Told when the device's MQTT channel connects or drops; info names the channel or the reason.
 */
public interface MQTTConnectListener {
    void onConnected(String info);

    void onDisConnected(String info);
}
