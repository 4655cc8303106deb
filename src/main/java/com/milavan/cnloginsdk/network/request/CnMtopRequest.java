package com.milavan.cnloginsdk.network.request;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * An Mtop call a web page asks for through the bridge: API, version, data JSON and how to send
 * it. The session goes along under the "milavan" account unless the page turns it off ("").
 */
public class CnMtopRequest {
    private final String apiName;
    private final String version;
    private String data = "{}";
    private boolean ecode;
    private String sessionTag = "milavan";
    private int timeout = 15000;
    private Map<String, String> headers;
    private MethodEnum methodEnum = MethodEnum.POST;

    public CnMtopRequest(String apiName, String version) {
        this.apiName = apiName;
        this.version = version;
    }

    public String getApiName() { return apiName; }

    public String getVersion() { return version; }

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }

    public boolean getEcode() { return ecode; }

    public void setEcode(boolean ecode) { this.ecode = ecode; }

    public String getSessionTag() { return sessionTag; }

    public void setSessionTag(String sessionTag) { this.sessionTag = sessionTag; }

    public int getTimeout() { return timeout; }

    public void setTimeout(int timeout) { this.timeout = timeout; }

    public Map<String, String> getHeaders() { return headers; }

    public void setHeaders(Map<String, String> headers) { this.headers = headers; }

    public MethodEnum getMethodEnum() { return methodEnum; }

    public void setMethodEnum(MethodEnum methodEnum) { this.methodEnum = methodEnum; }
}
