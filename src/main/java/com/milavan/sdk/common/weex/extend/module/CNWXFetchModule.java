/*
 * Weex module that routes requests parsed by WXUrlParser in one of three ways: to local data from
 * WXDataManager, to an HTTP call through HttpDataProvider, or back to the hosting
 * WXContainerActivity as a result. Both fetch paths store the callback in WeexManager under the
 * request's api name and invoke it with keep-alive, so the same callback can be called again.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Intent;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.HttpDataProvider;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

/**
 * Native API
 */

public class CNWXFetchModule extends WXModule {

    public static final String TAG = "CNWXFetchModule";

    /**
     * 获取本地数据
     *
     * @param param    请求参数
     * @param callback map接受返回
     */
    @WXModuleAnno
    public void fetchData(String param, JSCallback callback) {
        Log.e(TAG, "param:" + param);
        CNWXRequest cnwxRequest = WXUrlParser.parseRequestParam(param);
        Log.e(TAG, "request:" + cnwxRequest);
        // Registering before the synchronous reply keeps the callback reachable through
        // WeexManager under the api key after this answer.
        WeexManager.addCallback(cnwxRequest.api, callback);
        CNWXResponse response = getResponse(cnwxRequest);
        Log.e(TAG, "response:" + response);
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }

    @WXModuleAnno
    public void requestWithData(String param, final JSCallback callback) {
        Log.e(TAG, "param:" + param);
        CNWXRequest cnwxRequest = WXUrlParser.parseRequestParam(param);
        Log.e(TAG, "request:" + cnwxRequest);
        WeexManager.addCallback(cnwxRequest.api, callback);
        // The reply arrives asynchronously through the listener, so callback is final and is
        // invoked only when onResponse runs.
        sendRequest(cnwxRequest, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                Log.e(TAG, "response:" + response);
                Log.e(TAG, "return data = :" + WeexManager.getResponseMap(response));
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        });
    }

    private CNWXResponse getResponse(CNWXRequest request) {
        return WXDataManager.getResponse(request);
    }


    public void sendRequest(CNWXRequest request, RequestListener listener) {
        // A new HttpDataProvider is created for each request, so no provider state is shared
        // between calls.
        HttpDataProvider httpDataProvider = new HttpDataProvider();
        httpDataProvider.getResponse(request, listener);
    }

    @WXModuleAnno
    public void handleResult(String param, JSCallback callback) {
        CNWXRequest requestParam = WXUrlParser.parseRequestParam(param);
        Activity activity = ((Activity) mWXSDKInstance.getContext());
        // Outside a WXContainerActivity the call is ignored.
        if (activity instanceof WXContainerActivity) {
            Intent intent = new Intent();
            // Each data entry becomes a string extra, and api doubles as the integer result code.
            // For api "3" and data {"id":"7"}, the activity gets code 3 with extra id="7". A
            // non-numeric api makes parseInt throw NumberFormatException.
            for (Map.Entry<String, String> entry : requestParam.data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            ((WXContainerActivity) activity).handleResult(Integer.parseInt(requestParam.api), intent);
        }
    }

    @Override
    public String toString() {
        return "CNWXFetchModule{}";
    }
}
