/*
 * Serves Weex pages a small key-value store grouped by module name, backed by EmployeeCacheReader
 * with the Weex instance's context. Each call parses a JSON options string holding moduleName and
 * key (plus value for saves), performs one cache operation, and answers the named JS callback
 * through WXSDKManager. The status code is WEEX_HY_SUCCESS even when the operation fails, so
 * callers must read didSave, didRemove or value from the result map.
 */
package com.milavan.station.phone.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import app.util.EmployeeCacheReader;

public class STWXKeyValueStorageModule extends WXModule {

    @WXModuleAnno
    public void saveStorage(String options, String callback){
        String moduleName = "";
        String key = "";
        String value = "";
        boolean didSave = false;

        // Any failure, including unparseable or null options, leaves didSave false; a key missing
        // from the options comes back null from getString and is passed on as is.
        try{
            JSONObject jsonObject = JSON.parseObject(options);
            moduleName = jsonObject.getString("moduleName");
            key = jsonObject.getString("key");
            value = jsonObject.getString("value");
            EmployeeCacheReader.save(mWXSDKInstance.getContext(),moduleName,key,value);
            didSave = true;
        } catch (Exception e){
            didSave = false;
        }

        // didSave is true only when the options were parsed and the write completed.
        Map<String,Object> successMap = new HashMap<>();
        successMap.put("didSave",didSave);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, successMap, null, true, null));
    }

    @WXModuleAnno
    public void removeStorage(String options, String callback){
        String moduleName = "";
        String key = "";
        boolean didRemove = false;
        try{
            JSONObject jsonObject = JSON.parseObject(options);
            moduleName = jsonObject.getString("moduleName");
            key = jsonObject.getString("key");
            didRemove = EmployeeCacheReader.remove(mWXSDKInstance.getContext(), moduleName, key);
        } catch (Exception e){
            didRemove =  EmployeeCacheReader.remove(mWXSDKInstance.getContext(), moduleName, key);
        }

        Map<String,Object> successMap = new HashMap<>();
        successMap.put("didRemove",didRemove);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, successMap, null, true, null));
    }

    @WXModuleAnno
    public void loadStorage(String options, String callback){
        String moduleName = "";
        String key = "";
        String value = "";
        try{
            JSONObject jsonObject = JSON.parseObject(options);
            moduleName = jsonObject.getString("moduleName");
            key = jsonObject.getString("key");
            value = EmployeeCacheReader.get(mWXSDKInstance.getContext(), moduleName, key);
        } catch (Exception e){
            value = EmployeeCacheReader.get(mWXSDKInstance.getContext(), moduleName, key);
        }

        Map<String,Object> successMap = new HashMap<>();
        // A null or empty value leaves the map empty, so the page gets an object with no value
        // field rather than an empty string.
        if(!TextUtils.isEmpty(value)){
            successMap.put("value",value);
        }

        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, successMap, null, true, null));

    }
}
