/*
 * Runs NetworkLoader page requests through the SDK's shared Volley queue, one at a time: the
 * request field is non-null exactly while a request is pending. loadNext builds parameters from
 * the subclass, sends them, parses the JSON reply with parseJSONObject2ResultList and passes the
 * outcome to the callback. mRequestFinished turns false when a request starts and true only
 * through setRequestFinish or abortIfRequesting.
 */
package com.milavan.sdk.common.base.adapter;

import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.TreeMap;

import org.json.JSONObject;

public abstract class VolleyLoader<T> implements NetworkLoader<T> {
    private JsonObjectRequest request;
    public boolean mRequestFinished;
    public VolleyLoader(){

    }

    /**
     * Declines when a request is pending or the method name is empty, yet still calls
     * onRequestFinished, which in ListRecyclerViewAdapter stops the spinner.
     */
    public boolean loadNext(final long mNextIndex, final RequestCallback callback) {
        String requestMethod = getRequestMethod();
        if (request != null || TextUtils.isEmpty(requestMethod)) {
            // 终止请求
            callback.onRequestFinished();
            return false;
        }

        mRequestFinished = false;
        TreeMap<String, String> requestParams = getRequestParams(mNextIndex);
        if(requestParams == null){
            requestParams = new TreeMap<String,String>();
        }

        // The method name goes into the parameters under "method" and also forms the response key
        // with dots turned into underscores: "order.list" gives "order_list_response".
        requestParams.put("method", requestMethod);
        request = CPJsonObjectRequest.generatorLKJsonObjectRequest(requestMethod.replace(".", "_") + "_response",
                requestParams, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject mJSONObject) {
                        // Cleared before the callback, so a load started from inside the callback
                        // is not declined as a duplicate.
                        request = null;
                        ResultList resultList = parseJSONObject2ResultList(mJSONObject);
                        callback.onResponseSuccess(resultList);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        request = null;
                        callback.onResponseFailed(msg);
                    }
                });
        request.setTag("adapt_request");
        // Volley caching is off, so every page is fetched from the network.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        return true;
    }

    public boolean isLoading() {
        return request != null;
    }

    /**
     * Cancels any pending request and marks the loader finished even when nothing was pending.
     */
    public void abortIfRequesting() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        mRequestFinished = true;
    }

    public boolean isRequestFinished() {
        return mRequestFinished;
    }

    public void setRequestFinish() {
        mRequestFinished = true;
    }
}
