// Stand-in for the Ariver bridge's answer channel to a page call (not served by any registry).
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    /** Sends a standard answer as its JSON. */
    default void sendBridgeResponse(BridgeResponse response) {
        sendJSONResponse(response.get());
    }
}
