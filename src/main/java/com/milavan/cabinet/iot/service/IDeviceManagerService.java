/*
 * Operations a device manager service exposes: MQTT messaging, per-action push observers,
 * connection state and device registration.
 */
package com.milavan.cabinet.iot.service;

import com.milavan.android.cabinet.daemonlib.MQTTCallback;
import com.milavan.android.cabinet.daemonlib.MQTTConnectListener;
import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;
import com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver;
import com.milavan.cabinet.iot.ServiceRPCManager;

import java.util.List;

public interface IDeviceManagerService {

    void sendMessage(String json, MQTTCallback listener);

    void addPushObserver(String messageAction,
                         MQTTPushObserver observer);

    void removePushObserver(String messageAction);

    void getMonitorApp(ServiceRPCManager.Callback callback);

    void addMQTTConnectListener(MQTTConnectListener listener);

    boolean isMQTTConnected();

    /**
     * Registers the device by product code and numeric thing id on an MQTT channel, together with
     * a list of app service descriptions.
     */
    void registerDeviceInfo(String produceCode, long thingId, String channel,
                            List<AppServiceInfo> serviceIntents);
}
