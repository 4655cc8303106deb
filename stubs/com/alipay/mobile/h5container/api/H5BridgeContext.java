// Stand-in for the Nebula H5 container's bridge callback (not served by any registry): how a
// plugin answers the page call it handles.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    /** Answers the call; the page's callback is released afterwards. */
    boolean sendBridgeResult(JSONObject data);

    boolean sendBridgeResult(String key, Object value);

    /** Answers the call and keeps the page's callback for later answers. */
    boolean sendBridgeResultWithCallbackKept(JSONObject data);

    boolean sendBridgeResultWithCallbackKept(String key, Object value);

    boolean sendError(int error, String errorMessage);

    boolean sendError(H5Event event, H5Event.Error error);

    boolean sendSuccess();

    boolean sendToWeb(String action, JSONObject param, H5CallBack callback);
}
