/*
 * Carries one smart-config request from STWifiModule until its delayed run, then starts it with a
 * listener that reports back to that module.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.wenger_wsc.WengerWSC;

class SmartConfigTask implements Runnable {

    final STWifiModule module;

    final String ssid;

    final String password;

    final String callbackId;

    SmartConfigTask(STWifiModule mModule, String ssid, String password, String callbackId) {
        this.module = mModule;
        this.ssid = ssid;
        this.password = password;
        this.callbackId = callbackId;
    }

    @Override
    public void run(){
        // Runs on the module's main-thread handler.
        WengerWSC.startWiFiSmartConfig(module.mWXSDKInstance.getContext(), ssid, "", password, new SmartConfigListener(this));
    }
}
