/*
 * Runs a timed network service discovery for a given service type and streams each found service
 * back to the script caller through a single callback that stays alive for many results.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.utils.NsdDiscoveryUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.StringEmptyChecker;

public class MUSMDnsModule extends MUSModule {

    public static final String TAG = "mDns";

    public MUSMDnsModule(String musInstance, MUSDKInstance instance) {
        super(musInstance, instance);
    }

    @MUSMethod
    public void discoverServices(String serviceType, long scanTime, MUSCallback callback) {
        // An empty type or a scan time of zero or less returns without invoking the callback, so
        // the caller gets no reply at all.
        if (StringEmptyChecker.isEmpty(serviceType) || scanTime <= 0) {
            return;
        }
        NsdDiscoveryUtils.getInstance(getInstance().getUIContext()).discoverServices(
                serviceType, scanTime, new ScanCallback(callback)
        );
    }

    public static class ScanCallback implements NsdDiscoveryUtils.NsdDiscoveryCallback {

        final MUSCallback callback;

        public ScanCallback(MUSCallback callback) {
            this.callback = callback;
        }

        @Override
        synchronized public void onServiceFound(JSONObject serviceInfo) {
            if (null != this.callback) {
                // invokeAndKeepAlive lets the same callback fire once for each discovered service
                // instead of only once; the method is synchronized so concurrent finds reach it
                // one at a time.
                this.callback.invokeAndKeepAlive(serviceInfo);
            }
        }
    }
}
