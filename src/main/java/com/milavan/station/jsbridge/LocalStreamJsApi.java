/*
 * Gives web pages three local-network actions. discoverServices runs an NSD scan and streams every
 * service it finds back on one kept-alive callback. startProxy and stopProxy drive the shared
 * PortProxy singleton, and startProxy stops a running proxy before starting a new one. All three
 * handlers are synchronized on the plugin instance, and any exception makes execute return false.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ui.activity.helper.FeatureUtils;
import com.milavan.station.utils.NsdDiscoveryUtils;
import com.milavan.station.utils.PortProxy;

import app.util.StringEmptyChecker;

public class LocalStreamJsApi extends WVApiPlugin {
    /**
     * Uses successAndKeepAlive so that the same JS callback can receive several services during
     * one scan. The synchronized method keeps deliveries from overlapping.
     */
    public static class ServiceFoundCallback implements NsdDiscoveryUtils.NsdDiscoveryCallback {

        final WVCallBackContext callbackContext;

        public ServiceFoundCallback(WVCallBackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        @Override
        synchronized public void onServiceFound(JSONObject obj) {
            if (callbackContext != null) {
                callbackContext.successAndKeepAlive(obj.toJSONString());
            }
        }
    }

    synchronized private void discoverServices(String params, WVCallBackContext callbackContext) {
        JSONObject paramObj = JSON.parseObject(params);
        String serviceType = paramObj.getString("serviceType");
        long scanTimeSec = paramObj.getLongValue("scanTimeSec");
        // Needs a non-empty serviceType and a positive scanTimeSec. A missing scanTimeSec reads as
        // 0 and is rejected with an empty JSON error.
        if (!StringEmptyChecker.isEmpty(serviceType) && scanTimeSec > 0L) {
            NsdDiscoveryUtils nsdDiscoveryUtils = NsdDiscoveryUtils.getInstance(mContext);
            nsdDiscoveryUtils.discoverServices(serviceType, scanTimeSec, new ServiceFoundCallback(callbackContext));
        } else {
            callbackContext.error(new JSONObject().toJSONString());
        }
    }

    synchronized private void startProxy(String params, WVCallBackContext callbackContext) {
        JSONObject paramObj = JSON.parseObject(params);
        JSONObject resultObj = new JSONObject();
        // If params parse to null, no callback is answered at all.
        if (paramObj != null) {
            String host = paramObj.getString("host");
            int port = paramObj.getIntValue("port");
            // Stopping first means only one proxy runs at a time, targeting the latest host and
            // port.
            if (PortProxy.getInstance().isRunning()) {
                PortProxy.getInstance().stopProxy();
            }

            int errCode = PortProxy.getInstance().startProxy(host, port);
            // A positive return value is the local port the page should connect to, sent together
            // with this device's IP. Zero or a negative value is passed back as errorCode.
            if (errCode > 0) {
                resultObj.put("port", errCode);
                String localIp = FeatureUtils.getLocalIpAddress(mContext);
                resultObj.put("localIp", localIp);
                callbackContext.success(resultObj.toJSONString());
            } else {
                resultObj.put("errorCode", errCode);
                callbackContext.error(resultObj.toJSONString());
            }
        }
    }

    synchronized private void  stopProxy(WVCallBackContext callbackContext) {
        int ret = PortProxy.getInstance().stopProxy();
        // Any status other than STATUS_SUCCESS is returned to the page as errorCode.
        if (ret == PortProxy.STATUS_SUCCESS) {
            callbackContext.success();
        } else {
            JSONObject resultObj = new JSONObject();
            resultObj.put("errorCode", ret);
            callbackContext.error(resultObj.toJSONString());
        }
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
        try {
            if ("discoverServices".equals(action)) {
                discoverServices(params, callbackContext);
                return true;
            } else if ("startProxy".equals(action)) {
                startProxy(params, callbackContext);
                return true;
            } else if ("stopProxy".equals(action)) {
                stopProxy(callbackContext);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
