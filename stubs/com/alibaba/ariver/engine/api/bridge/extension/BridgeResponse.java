// Stand-in for the Ariver bridge's standard answers to a page call (not served by any registry):
// success, or an error code with its message, as the JSON a page gets.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(0, null);
    public static final BridgeResponse INVALID_PARAM = new BridgeResponse(2, "invalid parameter");
    public static final BridgeResponse UNKNOWN_ERROR = new BridgeResponse(3, "unknown error");

    private final int errorCode;
    private final String errorMessage;

    public BridgeResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public JSONObject get() {
        JSONObject json = new JSONObject();
        if (errorCode == 0) {
            json.put("success", true);
        } else {
            json.put("error", errorCode);
            json.put("errorMessage", errorMessage);
        }
        return json;
    }
}
