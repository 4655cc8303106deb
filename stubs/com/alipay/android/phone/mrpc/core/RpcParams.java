// Stand-in for the mPaaS mobile RPC client's call parameters (not served by any registry): the
// gateway url, extra headers and whether bodies are gzipped.
package com.alipay.android.phone.mrpc.core;

import java.util.HashMap;
import java.util.Map;

public class RpcParams {
    private String gwUrl;
    private Map<String, String> headers = new HashMap<String, String>();
    private boolean gzip;

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }
}
