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
    /** Wua signing mode of the request; below 0 it is not used. */
    public int wuaFlag = -1;
    public String ttid;
    /** Milliseconds to wait for the network after a cached reply. */
    public int timer;
    /** The request fields as flat strings, beside dataString. */
    private Map<String, String> dataMap;

    public Map<String, String> getHeaders() {
        return headers == null ? new HashMap<String, String>() : headers;
    }

    public Map<String, String> getExtHeaders() {
        return extHeaders == null ? new HashMap<String, String>() : extHeaders;
    }

    public Map<String, String> getDataMap() {
        return dataMap == null ? new HashMap<String, String>() : dataMap;
    }

    public void addData(String key, String value) {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        dataMap.put(key, value);
    }

    public void addHeader(String key, String value) {
        if (extHeaders == null) {
            extHeaders = new HashMap<>();
        }
        extHeaders.put(key, value);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setExtHeaders(Map<String, String> extHeaders) {
        this.extHeaders = extHeaders;
    }
}
