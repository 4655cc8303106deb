/*
 * Starts network service discovery for a Weex page and streams each service found back to
 * JavaScript as a JSON object through one kept-alive callback.
 */
package com.milavan.station.phone.weex.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.utils.NsdDiscoveryUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.util.StringEmptyChecker;

public class STMDnsModule extends WXModule {
    public static final String TAG = "mDns";

    @JSMethod
    public void discoverServices(String serviceType, long scanInMillis, JSCallback jsCallback) {
        // An empty service type or a scan time of zero or less ends the call silently, and the
        // callback is never invoked.
        if (StringEmptyChecker.isEmpty(serviceType)) {
            return;
        }
        if (scanInMillis <= 0) {
            return;
        }

        NsdDiscoveryUtils instance = NsdDiscoveryUtils.getInstance(mWXSDKInstance.getContext());
        instance.discoverServices(serviceType, scanInMillis, new ScanCallback(jsCallback));
    }


    public static class ScanCallback implements NsdDiscoveryUtils.NsdDiscoveryCallback {
        final JSCallback callback;

        public ScanCallback(JSCallback jsCallback) {
            this.callback = jsCallback;
        }

        @Override
        public synchronized void onServiceFound(JSONObject service) {
            if (callback != null) {
                // invokeAndKeepAlive lets the same JavaScript callback receive every later service
                // found during the scan.
                this.callback.invokeAndKeepAlive(service);
            }
        }

    }
}
