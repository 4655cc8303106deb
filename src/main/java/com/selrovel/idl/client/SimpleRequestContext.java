/*
 * A standalone RequestContext with the same unsynchronized key/value map and request builder slot
 * as BaseRequestHandler, but without a decode type, filters or callbacks. The builder stays null
 * until it is set.
 */
package com.selrovel.idl.client;

import com.selrovel.protocol.core.Request;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

public class SimpleRequestContext implements RequestContext {

    private Map<String, Object> ctxValues;
    private Request.Builder request=null;

    public SimpleRequestContext() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        ctxValues = new HashMap<String, Object>();
    }

    @Override
    public void put(String key, Object value) {
        ctxValues.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    @Override
    public Object get(String key) {
        return ctxValues.get(key);
    }
    @Override
    public Request.Builder getRequestBuilder() {
        return request;
    }
    @Override
    public void setRequestBuilder(Request.Builder request) {
        this.request = request;
    }
}
