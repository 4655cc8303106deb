package com.milavan.wenger_wsc;

import android.content.Context;

import com.milavan.wenger_wsc.manager.NewWiFiSmartConfigManager;
import com.milavan.wenger_wsc.manager.OnSmartConfigListener;

/**
 * Entry of Wi-Fi smart config: pairs an edge gateway with the station's Wi-Fi through
 * {@link NewWiFiSmartConfigManager}. init before a pairing, exit after it.
 */
public class WengerWSC {

    public static void init(Context context) {
        NewWiFiSmartConfigManager.getInstance().initWiFiSmartConfig(context);
    }

    public static void startWiFiSmartConfig(Context context, String ssid, String bssid, String password,
                                            OnSmartConfigListener listener) {
        NewWiFiSmartConfigManager.getInstance().startWiFiSmartConfig(context, ssid, bssid, password, listener);
    }

    public static void exit() {
        NewWiFiSmartConfigManager.getInstance().exitWiFiSmartConfig();
    }
}
