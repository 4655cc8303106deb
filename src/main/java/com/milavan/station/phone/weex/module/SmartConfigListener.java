/*
 * Turns WengerWSC smart-config events into JSON strings for the Weex callback stored in the owning
 * SmartConfigTask, tagged with status 1 for progress, 2 for success and 3 for error. Progress
 * messages keep the JS callback alive so later updates reach it, while success and error go
 * through sendStringCallback without that flag, ending the exchange. Both final outcomes shut
 * WengerWSC down and clear the shared flag in STWifiModule.
 */
package com.milavan.station.phone.weex.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.wenger_wsc.WengerWSC;
import com.milavan.wenger_wsc.manager.OnSmartConfigListener;
import com.taobao.weex.WXSDKManager;

class SmartConfigListener implements OnSmartConfigListener {

    /**
     * Source of the target module and callback id for every message.
     */
    final SmartConfigTask task;

    SmartConfigListener(SmartConfigTask mTask){
        this.task = mTask;
    }

    @Override
    public void onStart() {
        // ignore
    }

    @Override
    public void onSuccess(String deviceToken, String address) {
        StringBuilder message = new StringBuilder();
        message.append("onSuccess ");
        message.append(deviceToken);
        message.append(" ");
        message.append(address);

        JSONObject json = new JSONObject();
        json.put("status", 2);
        json.put("deviceToken", deviceToken);
        json.put("address", address);
        task.module.sendStringCallback(task.callbackId, json.toJSONString());

        // Clearing the flag makes the next startWiFiSmartConfig call initialise WengerWSC again.
        if( STWifiModule.isInitWSC ) {
            WengerWSC.exit();
            STWifiModule.isInitWSC = false;
        }
    }

    @Override
    public void onError(String error) {

        StringBuilder message = new StringBuilder();
        message.append("onError ");
        message.append(error);
        message.append(" ");

        JSONObject json = new JSONObject();
        json.put("status", 3);
        json.put("error", error);
        task.module.sendStringCallback(task.callbackId, json.toJSONString());

        if( STWifiModule.isInitWSC ) {
            WengerWSC.exit();
            STWifiModule.isInitWSC = false;
        }
    }

    @Override
    public void onProgress(int progress, String desc) {
        StringBuilder message = new StringBuilder();
        message.append("onProgress ");
        message.append(progress);
        message.append(" ");
        message.append(desc);


        JSONObject json = new JSONObject();
        json.put("status", 1);
        json.put("progress", progress);
        json.put("progressDesc", desc);
        // The trailing true keeps the callback registered; without it the page would miss the
        // later success or error message.
        WXSDKManager.getInstance().callback(task.module.mWXSDKInstance.getInstanceId(), task.callbackId,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,json.toJSONString(),null, true, null),true);
    }

}
