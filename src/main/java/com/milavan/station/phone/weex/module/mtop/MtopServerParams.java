package com.milavan.station.phone.weex.module.mtop;

import java.util.HashMap;
import java.util.Map;

/**
 * The params a page sends with an Mtop call: api and version v, the request data as a JSON string,
 * GET or POST, ecode signing, the session option, the json type and extra headers.
 */
public class MtopServerParams {
    public String api;
    public String v;
    public String dataString;
    public boolean post;
    public boolean ecode;
    public String sessionOption;
    public String type;
    public Map<String, String> headers;
    public Map<String, String> extHeaders;
    /** Timeouts in milliseconds; 0 keeps the gateway defaults. */
    public int connectionTimeoutMilliSecond;
    public int socketTimeoutMilliSecond;

    public Map<String, String> getHeaders() {
        return headers == null ? new HashMap<String, String>() : headers;
    }

    public Map<String, String> getExtHeaders() {
        return extHeaders == null ? new HashMap<String, String>() : extHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setExtHeaders(Map<String, String> extHeaders) {
        this.extHeaders = extHeaders;
    }
}
