/*
 * Answers Weex pages' questions about the device, station, account and network. getPhoneInfo and
 * getPlatformSwitch wrap their data in CNWXBaseCallBack's success envelope, the other callback
 * methods send bare maps or objects, and isBaqiang returns its result directly instead of through
 * a callback.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.station.utils.StationDeviceUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.DeviceFeatureHelper;

@SuppressLint("RestrictedApi")
public class  MUSSTPhoneInfoModule extends MUSModule {

    public static final String TAG = "phoneInfo";

    public MUSSTPhoneInfoModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void getPhoneInfo(String type, MUSCallback callback) {
        // type is not used; the device map comes from StationDeviceUtils given the UI context and
        // is placed in the success envelope.
        Map<String, Object> map = StationDeviceUtils.getDeviceInfo(getInstance().getUIContext());
        JSONObject resultObject = new JSONObject(
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, map, null, true, null));
        callback.invoke(resultObject);
    }

    @MUSMethod
    public void getPlatformSwitch(MUSCallback callback) {
        // Always reports Boolean.TRUE inside the success envelope.
        JSONObject resultObject = new JSONObject(
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, Boolean.TRUE, null, true, null));
        callback.invoke(resultObject);
    }

    @MUSMethod
    public void getPluginInfo(String type, MUSCallback callback) {
    }

    @MUSMethod
    public void getStationAndAccountInfo(MUSCallback callback) {
        // If reading any field throws, the exception is printed and the callback is never invoked,
        // so the page gets no answer.
        if (callback != null) {
            try {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("stationId", MilavanRuntime.getInstance().getStationId());
                resultMap.put("cnSid", AccountManager.getSid());
                resultMap.put("cnAccountId", AccountManager.getAccountId());
                resultMap.put("cnEmployeeId", AccountManager.getEmployeeId());
                callback.invoke(resultMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @MUSMethod
    public void getStationInfo(MUSCallback callback) {
        if (callback != null) {
            JSONObject resultObject = new JSONObject();
            // The station info object is nested under the key res.
            resultObject.put("res", StationAndDeviceInfoUtils.getInstance().getStationInfo());
            callback.invoke(resultObject);
        }
    }

    /**
     * Declared with uiThread = false, and it hands its boolean back as the return value rather
     * than through a callback.
     */
    @MUSMethod(uiThread = false)
    public boolean isBaqiang() {
        return DeviceFeatureHelper.isBaqiangDevice(getInstance().getUIContext());
    }

    @MUSMethod
    public void isNetworkAvailable(String type, MUSCallback callback) {
        if (callback != null) {
            JSONObject resultObj = new JSONObject();
            // type is not used; the answer is a single isAvailable flag checked against the UI
            // context.
            resultObj.put("isAvailable", NetworkUtil.isNetworkAvailable(getInstance().getUIContext()));
            callback.invoke(resultObj);
        }
    }

}
