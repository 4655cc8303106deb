/*
 * Lets a Weex page save, load and remove string values grouped by a module name and a key, backed
 * by CNWXFeaturesModuleUtil's storage calls. Each method parses moduleName and key, plus value
 * when saving, from a JSON string and performs one storage call. The reply on callback carries the
 * success-flagged option, and the outcome is reported inside the data map (didSave, value or
 * didRemove) rather than through a failure reply.
 */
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

public class CNWXKeyValueStorageModule extends WXModule {

    @WXModuleAnno
    public void saveStorage(String param, String callback) {
        String moduleName = "";
        String key = "";
        String value = "";
        boolean didSave = false;

        try {
            JSONObject jsonObject = JSON.parseObject(param);
            moduleName = jsonObject.getString("moduleName");
            key = jsonObject.getString("key");
            value = jsonObject.getString("value");
            // On failure, nothing is saved and didSave stays false.
            CNWXFeaturesModuleUtil.saveStorage(mWXSDKInstance.getContext(), moduleName, key, value);
            didSave = true;
        } catch (Exception error) {
            didSave = false;
        }

        // didSave is true only when the save completed without throwing.
        Map<String, Object> callBackMap = new HashMap<>();
        // The reply data is {"didSave": true|false}, and the option's flag is true even when the
        // save failed.
        callBackMap.put("didSave", didSave);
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
            // The retry uses whatever moduleName and key were read before the failure, "" for both
            // if parsing itself failed; an exception from this second call leaves the method
            // without sending any callback.
            value = CNWXFeaturesModuleUtil.loadStorage(mWXSDKInstance.getContext(), moduleName, key);
        }

        Map<String, Object> callBackMap = new HashMap<>();
        // An empty or null value leaves "value" out, so the page receives an empty map rather than
        // "value": "".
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
            // On failure, nothing is removed and didRemove stays false.
            didRemove = CNWXFeaturesModuleUtil.removeStorage(mWXSDKInstance.getContext(), moduleName, key);
        } catch (Exception error) {
            // Unlike saveStorage, the outcome comes from removeStorage's return value, so false
            // may also come from removeStorage itself, not only from an exception.
            didRemove = false;
        }
        Map<String, Object> callBackMap = new HashMap<>();
        // The reply data is {"didRemove": true|false} with the flag true in both cases.
        callBackMap.put("didRemove", didRemove);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, callBackMap, null, true, null));
    }

}
