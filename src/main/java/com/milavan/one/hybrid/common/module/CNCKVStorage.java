/*
 * Exposes a key-value store, reached through WeexSDKManager's data keeper, to Weex pages through
 * the @JSMethod overloads and to H5 pages through onH5Event. Writes go through the data keeper's
 * put. Removal is a put with null. Reads take one of two routes: the data keeper's two-argument
 * get with a default, or the private getItem, which falls back to the default and reports failure
 * when both are null. Weex entry points catch any exception and report it with code 1006. H5
 * requests that have no data or no key are rejected with code 1004 before the store is touched.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.CNHybridStorage;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：持久化存储（缓存）服务
 *
 */

@CNCHybridModule
public class CNCKVStorage extends BaseCNCHybridModule {

    private static final String ACTION_GET = "getItem";
    private static final String ACTION_PUT = "setItem";
    private static final String ACTION_REMOVE = "removeItem";

    /**
     * These names are the values onH5Event switches on, so adding an H5 action needs both an entry
     * here and a case there.
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GET);
        actions.add(ACTION_PUT);
        actions.add(ACTION_REMOVE);
        return actions;
    }

    /**
     * 获取本地缓存
     * @param key
     * @param defaultValue
     * @param callback
     */
    @JSMethod
    public void getItem(final String key, final Object defaultValue, JSCallback callback) {
        try{
            // The Object-default overload goes through the private getItem rather than the data
            // keeper's two-argument get. So a missing key with a null default produces a failure
            // response, not a success with empty data.
            HybridResponse hybridResponse = getItem(key,defaultValue);
            sendResultToWeex(callback,hybridResponse);
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject data = getH5Data(event);
        if(data == null){
            sendResultToH5(bridgeContext,HybridResponse.newFailResponse(1004,"data is null!"));
            return false;
        }
        // TextUtils.isEmpty rejects both a null and an empty key. In both cases a 1004 failure is
        // sent and false is returned before any store access.
        String key = data.getString("key");
        if(TextUtils.isEmpty(key)){
            sendResultToH5(bridgeContext,HybridResponse.newFailResponse(1004,"缺少key关键字！"));
            return false;
        }
        String action = getH5Method(event);
        // An action not matched by any case sends no response, yet the method still returns true.
        switch (action){
            case ACTION_GET:
                sendResultToH5(bridgeContext,getItem(key,data.get("defaultValue")));
                break;
            case ACTION_PUT:
                // The value is whatever JSON type the page sent. A missing value arrives as null,
                // which makes this put the same call as removeItem.
                Object value = data.get("value");
                WeexSDKManager.getInstance().getDataKeeper().put(key,value);
                sendResultToH5(bridgeContext,HybridResponse.newSuccessResponse());
                break;
            case ACTION_REMOVE:
                // Removal is a put of null under the key, the same call the Weex removeItem makes.
                // What a later read returns therefore depends on how the data keeper treats a
                // stored null.
                WeexSDKManager.getInstance().getDataKeeper().put(key,null);
                sendResultToH5(bridgeContext,HybridResponse.newSuccessResponse());
                break;
        }
        return true;
    }

    /**
     * 移除本地缓存
     * @param key
     * @param callback
     */
    @JSMethod
    public void removeItem(final String key, JSCallback callback) {
        try{
            WeexSDKManager.getInstance().getDataKeeper().put(key,null);
            sendResultToWeex(callback,HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 缓存业务数据
     * @param key
     * @param value
     * @param callback
     */
    @JSMethod
    public void setItem(final String key, final String value, JSCallback callback) {
        try{
            WeexSDKManager.getInstance().getDataKeeper().put(key,value);
            sendResultToWeex(callback,HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 获取本地缓存
     * @param key
     * @param defaultValue
     * @param callback
     */
    @JSMethod
    public void getItem(final String key, final String defaultValue, JSCallback callback) {
        try{
            // Unlike the Object overload, this one always answers with newSuccessResponse,
            // wrapping whatever the data keeper's get(key, defaultValue) returns.
            sendResultToWeex(callback,HybridResponse.newSuccessResponse(WeexSDKManager.getInstance().getDataKeeper().get(key,defaultValue)));
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 缓存业务数据
     * @param key
     * @param value
     * @param callback
     */
    @JSMethod
    public void setItem(final String key, final int value, JSCallback callback) {
        try{
            WeexSDKManager.getInstance().getDataKeeper().put(key,value);
            sendResultToWeex(callback,HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 获取本地缓存
     * @param key
     * @param defaultValue
     * @param callback
     */
    @JSMethod
    public void getItem(final String key, final int defaultValue, JSCallback callback) {
        try{
            // This mirrors the String overload. The default goes straight to the data keeper's
            // get, and the result is always sent as a success.
            sendResultToWeex(callback,HybridResponse.newSuccessResponse(WeexSDKManager.getInstance().getDataKeeper().get(key,defaultValue)));
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 缓存业务数据
     * @param key
     * @param value
     * @param callback
     */
    @JSMethod
    public void setItem(final String key, final Object value, JSCallback callback) {
        try{
            WeexSDKManager.getInstance().getDataKeeper().put(key,value);
            sendResultToWeex(callback,HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * The stored value wins over the default. For example, if key "a" is unset and the default is
     * "x", the response is a success holding CNHybridStorage("x"). If key "a" is unset and the
     * default is null, the response is a failure with the message 读取失败.
     */
    private HybridResponse getItem(final String key, final Object defaultValue){
        Object result = WeexSDKManager.getInstance().getDataKeeper().get(key);
        if(result == null){
            result = defaultValue;
        }
        HybridResponse<CNHybridStorage> response;
        // This second null check covers both cases at once: nothing stored and no default given.
        if(result == null){
            response = new HybridResponse<>(false);
            response.message = "读取失败";
        }else{
            response = new HybridResponse<>(true);
            response.data = new CNHybridStorage(result);
        }
        return response;
    }

}
