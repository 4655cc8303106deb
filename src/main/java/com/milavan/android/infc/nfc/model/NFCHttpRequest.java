/*
 * Base socket request; subclasses fix api and v, and requestId starts at 0.
 */
package com.milavan.android.infc.nfc.model;

/**
 * 请求通用属性
 */
public abstract class NFCHttpRequest {

    public long requestId;
    public String api;
    public String v;

    public NFCHttpRequest(String api, String v){
        this.api = api;
        this.v = v;
    }
}
