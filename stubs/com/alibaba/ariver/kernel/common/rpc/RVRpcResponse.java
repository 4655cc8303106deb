// Stand-in for the Ariver kernel's RPC answer (not served by any registry): the response body and
// the response headers.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Map;

public class RVRpcResponse {
    private final Object response;
    private final Map<String, String> headers;

    public RVRpcResponse(Object response, Map<String, String> headers) {
        this.response = response;
        this.headers = headers;
    }

    public Object getResponse() {
        return response;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
