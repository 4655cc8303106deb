/*
 * Declares the bridge extension type and the callback through which results and events reach the
 * extension side.
 */
package com.milavan.hybridenginesdk;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.fastjson.JSONObject;

/**
 * Bridge Extension
 */
public class ExtensionBridge implements BridgeExtension {


    public interface ExtensionCallback {

        void onFail(int code, String msg);

        void onFail(String msg);

        void onSuccess(String result);

        void sendEvent(String event, JSONObject params);
    }
}
