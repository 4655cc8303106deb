/*
 * WindVane plugin that exposes string storage to pages through three actions: saveStorage,
 * loadStorage and removeStorage. Each reads moduleName and key from the JSON arguments, plus value
 * when saving, and delegates to CNWXFeaturesModuleUtil. Saving runs only for an Activity context,
 * while loading and removing accept any context. Each reply goes through a(result) as a
 * success-coded callback option whose parameter map holds didSave, value or didRemove.
 */
package com.milavan.android.cnweexsdk.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;

import java.util.HashMap;

public class CNWXCommonKeyValueStorage extends WVApiPlugin {

    private final String SAVESTORAGE_ACTION = "saveStorage";
    private final String LOADSTORAGE_ACTION = "loadStorage";
    private final String REMOVESTORAGE_ACTION = "removeStorage";

    @Override
    public boolean execute(String action, String pJsonObject, final WVCallBackContext pWVCallBackContext) {

        /**
         * 存储数据
         */
        if (SAVESTORAGE_ACTION.equals(action)) {
            // With a non-Activity context, a save sends no reply at all.
            if (pWVCallBackContext.a().getContext() instanceof Activity) {

                String moduleName = "";
                String key = "";
                String value = "";
                boolean didSave = false;

                try {
                    JSONObject jsonObj = JSON.parseObject(pJsonObject);
                    moduleName = jsonObj.getString("moduleName");
                    key = jsonObj.getString("key");
                    value = jsonObj.getString("value");

                    CNWXFeaturesModuleUtil.saveStorage(pWVCallBackContext.a().getContext(), moduleName, key, value);
                    // didSave becomes true only when both parsing and saveStorage finish without
                    // throwing.
                    didSave = true;
                } catch (Exception e) {
                    didSave = false;
                }

                HashMap<String, Object> param = new HashMap<>();
                param.put("didSave", didSave);
                // A successful save replies with {didSave: true}. A failed one still replies,
                // under the same success code, with didSave false.
                String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
                pWVCallBackContext.a(result);
            }
        }
        /**
         * 从全局存储的数据中获取数据， 此数据为string类型
         */
        else if (LOADSTORAGE_ACTION.equals(action)) {

            String moduleName = "";
            String key = "";
            String value = "";
            try {
                JSONObject jsonObj = JSON.parseObject(pJsonObject);
                moduleName = jsonObj.getString("moduleName");
                key = jsonObj.getString("key");
                value = CNWXFeaturesModuleUtil.loadStorage(pWVCallBackContext.a().getContext(), moduleName, key);

            } catch (Exception e) {
                // If parsing fails, the load is retried with whatever moduleName and key were read
                // so far. Both are empty strings when the JSON itself could not be parsed.
                value = CNWXFeaturesModuleUtil.loadStorage(pWVCallBackContext.a().getContext(), moduleName, key);
            }
            HashMap<String, Object> param = new HashMap<>();
            // A null or empty value leaves the map empty, so the reply has no value entry at all
            // rather than an empty string.
            if (!TextUtils.isEmpty(value)) {
                param.put("value", value);
            }
            String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
            pWVCallBackContext.a(result);
        }
        /**
         * 根据key去除数据
         */
        else if (REMOVESTORAGE_ACTION.equals(action)) {


            String moduleName = "";
            String key = "";
            boolean didRemove = false;
            try {
                JSONObject jsonObj = JSON.parseObject(pJsonObject);
                moduleName = jsonObj.getString("moduleName");
                key = jsonObj.getString("key");
                didRemove = CNWXFeaturesModuleUtil.removeStorage(pWVCallBackContext.a().getContext(), moduleName, key);

            } catch (Exception e) {
                // As with loading, a failure calls removeStorage again with the fields read so
                // far. didRemove is whatever that call returns.
                didRemove = CNWXFeaturesModuleUtil.removeStorage(pWVCallBackContext.a().getContext(), moduleName, key);
            }
            HashMap<String, Object> param = new HashMap<>();
            param.put("didRemove", didRemove);

            String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
            pWVCallBackContext.a(result);
        }

        return true;
    }

}
