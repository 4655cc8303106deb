/*
 * Weex module that answers message box queries from local data. It builds CNWXRequest objects with
 * fixed api names, passes them to WXDataManager and hands the converted response to the JS
 * callback with keep-alive.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

/**
 * CNWX 消息盒子
 */

public class CNWXMessageBoxModule extends WXModule {

    public static final String TAG = "CNWXMessageBoxModule";

    @WXModuleAnno
    public void getMessageBoxWithKeepAliveCallback(JSCallback callback) {
        CNWXRequest cnwxRequest = new CNWXRequest();
        // The api name session selects the data in WXDataManager and is also the key the callback
        // is stored under below.
        cnwxRequest.api = "session";

        Log.e(TAG, "getMessageBoxWithKeepAliveCallback request:" + cnwxRequest);

        CNWXResponse response = WXDataManager.getResponse(cnwxRequest);

        Log.e(TAG, "getMessageBoxWithKeepAliveCallback response:" + response);
        Log.e(TAG, "getMessageBoxWithKeepAliveCallback responseMap:" + WeexManager.getResponseMap(response));

        // Storing the callback under session, together with keep-alive, leaves it callable again
        // after this first reply.
        WeexManager.addCallback("session", callback);
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }

    @WXModuleAnno
    public void setMessageBoxGroupStatusReadWithGroupID(String id) {

    }

    @WXModuleAnno
    public void getMessageListWithGroupId(String id, JSCallback callback) {
        CNWXRequest cnwxRequest = new CNWXRequest();
        cnwxRequest.api = "message";
        // The group id travels as the groupId entry of the request data. Unlike the session query,
        // this callback is not stored in WeexManager.
        Map<String, String> map = new HashMap<>();
        map.put("groupId", id);
        cnwxRequest.data = map;

        Log.e(TAG, "getMessageListWithGroupId request:" + cnwxRequest);
        CNWXResponse response = WXDataManager.getResponse(cnwxRequest);
        Log.e(TAG, "getMessageListWithGroupId response:" + response);
        Log.e(TAG, "getMessageListWithGroupId responseMap:" + WeexManager.getResponseMap(response));
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }

}
