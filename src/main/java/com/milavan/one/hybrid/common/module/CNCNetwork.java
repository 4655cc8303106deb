/*
 * Lets a page call a TOP API by method name with its own parameters and get the data back. The
 * input checks run on the caller's thread and answer at once. The blocking call runs on a new
 * thread started for each request. Its outcome, either the success data or the API's status code
 * and message, goes back through an IHybridCallback that the H5 handler and the Weex method each
 * wrap around their own reply channel.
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
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.top.ApiBaseParam;
import com.milavan.sdk.top.model.TopDataWrap;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 网络请求模块: calls a TOP api (method name and parameters from the page) through the
 * container's TOP engine and answers its data.
 */
@CNCHybridModule
public class CNCNetwork extends BaseCNCHybridModule {

    private static final String ACTION_REQUEST = "request";

    /** A TOP call whose method and parameters come from the page. */
    static class HybridApiParam extends ApiBaseParam<JSONObject> {
        /**
         * The API method name exactly as the page sent it; methodName returns it unchanged.
         */
        private final String api;

        HybridApiParam(String api, Map<String, Object> params) {
            this.api = api;
            // The page's parameters become the extra map of the base param, and no keys are added
            // or checked here.
            setExtraMap(params);
        }

        @Override
        public String methodName() {
            return api;
        }
    }

    private void request(final String api, final Map<String, Object> params, final IHybridCallback callback) {
        if (TextUtils.isEmpty(api)) {
            callback.onResult(HybridResponse.newFailResponse(1004, "api is empty!"));
            return;
        }
        // The engine is checked before a thread is started, so a missing engine answers 1006 at
        // once.
        if (WeexSDKManager.getInstance().getTopHttpEngin() == null) {
            callback.onResult(HybridResponse.newFailResponse(1006, "http engine is not set!"));
            return;
        }
        // From here on the callback runs on this worker thread, not on the caller's, whatever the
        // outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TopDataWrap<JSONObject> result = new HybridApiParam(api, params).connect();
                    // A null result and a result whose isDataOk is false both fail. A non-null
                    // result passes on its own status_code and status_message, so the page sees
                    // the API's error rather than a generic one.
                    if (result != null && result.isDataOk()) {
                        callback.onResult(HybridResponse.newSuccessResponse(result.data));
                    } else {
                        callback.onResult(HybridResponse.newFailResponse(
                                result == null ? "1006" : result.status_code,
                                result == null ? "request fail" : result.status_message));
                    }
                } catch (Exception e) {
                    // Any exception from connect becomes 1006, with the exception's message
                    // appended.
                    callback.onResult(HybridResponse.newFailResponse(1006, "request fail:" + e.getMessage()));
                }
            }
        }).start();
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_REQUEST);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject data = getH5Data(event);
        // A call with no data at all answers 1004 before the api name is looked at.
        if (data == null) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "param is null!"));
            return true;
        }
        request(data.getString("api"), data.getJSONObject("params"), new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                sendResultToH5(bridgeContext, response);
            }
        });
        return true;
    }

    @JSMethod
    public void request(String api, Map<String, Object> params, final JSCallback callback) {
        try {
            request(api, params, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
