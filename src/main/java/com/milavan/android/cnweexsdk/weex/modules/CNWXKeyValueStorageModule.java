package com.milavan.android.cnweexsdk.weex.modules;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value storage for Weex pages. Each entry is addressed by moduleName plus key.
 */
public class CNWXKeyValueStorageModule extends WXModule {

    @WXModuleAnno
    public void saveStorage(String param, String callback) {
        String moduleName = "";
        String key = "";
        String value = "";

        try {
            JSONObject jsonObject = JSON.parseObject(param);
            moduleName = jsonObject.getString("moduleName");
            key = jsonObject.getString("key");
            value = jsonObject.getString("value");
            // On failure, the catch calls saveStorage again. It uses the fields read before the
            // failure, with the rest still "". If the save itself threw, it runs once more with
            // the same arguments.
            CNWXFeaturesModuleUtil.saveStorage(mWXSDKInstance.getContext(), moduleName, key, value);
        } catch (Exception error) {
            CNWXFeaturesModuleUtil.saveStorage(mWXSDKInstance.getContext(), moduleName, key, value);
        }

        // When this line is reached, didSave is reported as true whatever the save returned.
        Map<String, Object> callBackMap = new HashMap<>();
        callBackMap.put("didSave", true);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, callBackMap, null, true, null));
    }

    @WXModuleAnno
    public void loadStorage(String param, String callback) {
        String value = "";
        String moduleName = "";
        String key = "";

        try {
            JSONObject jsonObject = JSON.parseObject(param);
            moduleName = jsonObject.getString("moduleName");
            key = jsonObject.getString("key");
            value = CNWXFeaturesModuleUtil.loadStorage(mWXSDKInstance.getContext(), moduleName, key);
        } catch (Exception error) {
            value = CNWXFeaturesModuleUtil.loadStorage(mWXSDKInstance.getContext(), moduleName, key);
        }

        Map<String, Object> callBackMap = new HashMap<>();
        // An empty or missing value leaves the map without "value", so pages must treat an absent
        // key as not found.
        if (!TextUtils.isEmpty(value)) {
            callBackMap.put("value", value);
        }
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, callBackMap, null, true, null));

    }

    @WXModuleAnno
    public void removeStorage(String param, String callback) {
        String moduleName = "";
        String key = "";
        boolean didRemove = false;

        try {
            JSONObject jsonObject = JSON.parseObject(param);
            moduleName = jsonObject.getString("moduleName");
            key = jsonObject.getString("key");
            // Same repeat-in-catch pattern as saveStorage. didRemove carries the util's result.
            didRemove = CNWXFeaturesModuleUtil.removeStorage(mWXSDKInstance.getContext(), moduleName, key);
        } catch (Exception error) {
            didRemove = CNWXFeaturesModuleUtil.removeStorage(mWXSDKInstance.getContext(), moduleName, key);
        }
        Map<String, Object> callBackMap = new HashMap<>();
        callBackMap.put("didRemove", didRemove);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, callBackMap, null, true, null));
    }

}
