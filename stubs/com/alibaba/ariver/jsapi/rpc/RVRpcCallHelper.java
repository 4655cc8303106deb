// Stand-in for the Ariver JSAPI module's RPC call helper (not served by any registry): the mPaaS RPC
// gateway it calls is not part of this build, so no gateway has an app key and every call fails
// with an exception, which callers handle as a failed request.
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.fastjson.JSONObject;

public class RVRpcCallHelper {

    /** Whether the request type names protobuf ("pb") rather than JSON. */
    public static boolean isPbFormat(String type) {
        return "pb".equalsIgnoreCase(type);
    }

    /** The app key of a gateway: none is configured here. */
    public static String getAppKey(String gateway) {
        return null;
    }

    public static RVRpcResponse rpcCall(boolean isOpenRpc, String operationType, Object requestData, String gateway,
                                        boolean compress, JSONObject headers, String appKey, boolean retryable,
                                        App app, Page page, int timeout, String type, boolean httpGet,
                                        int bizCode, String region) {
        throw new IllegalStateException("no RPC gateway in this build: " + operationType
                + (gateway == null ? "" : " at " + gateway) + " not sent");
    }
}
