package com.milavan.sdk.humanactivities.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * An Mtop request of this SDK: api, version and dataParams (from MtopRequest) plus the HTTP method,
 * whether to sign with wua, and extra headers.
 */
public class CNMtopRequest extends MtopRequest {

    private MethodEnum method = MethodEnum.GET;

    private boolean useWua;

    private Map<String, String> headers;

    public MethodEnum getMethod() {
        return method;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public boolean isUseWua() {
        return useWua;
    }

    public void setUseWua(boolean useWua) {
        this.useWua = useWua;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
