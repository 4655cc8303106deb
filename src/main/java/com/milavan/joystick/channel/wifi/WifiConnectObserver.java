package com.milavan.joystick.channel.wifi;

import com.milavan.joystick.channel.observer.NObserver;

/**
 * Receives WiFi connect, scan and detect outcomes through NObservable.
 */
public interface WifiConnectObserver extends NObserver {
    /**
     * 连接结果
     *
     * @param success result
     * @param msg     note msg
     */
    void onWifiConnectResult(boolean success, String msg);

    void onWifiScanResult(boolean has);

    void onWifiDetectResult(boolean has);

}
