/*
 * Keeps HTTP header name-value pairs in a HashMap. setHead adds or replaces a header, and getHead
 * returns null when the name is absent.
 */
package com.alipay.android.phone.mrpc.core;

import com.taobao.verify.Verifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlHeader implements Serializable {
    private static final long serialVersionUID = -6098125857367743614L;

    private Map<String, String> headers;

    public HttpUrlHeader() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        headers = new HashMap<String, String>();
    }

    /**
     * @return the headers
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * @param headers the headers to set
     */
    public void setHeaders(Map<String, String> headers) {
        // Stores the caller's map itself, so later setHead calls write into it. Passing null makes
        // setHead and getHead throw.
        this.headers = headers;
    }

    public void setHead(String name, String value) {
        headers.put(name, value);
    }

    public String getHead(String name) {
        return headers.get(name);
    }
}
