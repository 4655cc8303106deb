package com.milavan.cabinet.iot.push;

import com.milavan.cabinet.iot.ServiceRPCManager;

/**
 * The device's MQTT push channel as seen from this app: its connection state, read from the
 * daemon service through {@link ServiceRPCManager}.
 */
public class MQTTPushManager {
    private static final MQTTPushManager INSTANCE = new MQTTPushManager();

    private MQTTPushManager() {
    }

    public static MQTTPushManager getInstance() {
        return INSTANCE;
    }

    public boolean isMQTTConnected() {
        try {
            return ServiceRPCManager.getInstance().isMQTTConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
