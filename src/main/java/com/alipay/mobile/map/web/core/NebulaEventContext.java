/*
 * Variant of WebEventContext that wraps async results in a clientId, param and msgType envelope,
 * adding the event's action as func when setEvent supplied one.
 */
package com.alipay.mobile.map.web.core;

import com.alibaba.fastjson.JSONObject;

public class NebulaEventContext extends WebEventContext {
    protected WebEvent mEvent;

    public NebulaEventContext() {
        mSync = true;
    }

    public NebulaEventContext(Bridge bridge, String callbackId) {
        mSync = false;
        mBridge = bridge;
        mCallbackId = callbackId;
    }

    public void setEvent(WebEvent event) {
        mEvent = event;
    }

    @Override
    public void sendResult(JSONObject result) {
        mResult = result;
        // Sync contexts only keep the result for the caller to read. After one send the bridge and
        // event are cleared, so later calls only replace mResult.
        if (mSync) return;

        if (mBridge != null) {
            JSONObject nebulaMessage = new JSONObject();
            nebulaMessage.put("clientId", mCallbackId);
            nebulaMessage.put("param", result);
            nebulaMessage.put("msgType", "callback");
            if (mEvent != null) {
                nebulaMessage.put("func", mEvent.action);
            }
            mBridge.sendMessageToWeb(nebulaMessage.toJSONString());
            mBridge = null;
            mEvent = null;
        }
    }
}
