/*
 * Base error for requests, carrying a failed NetworkResponse2, a cause, or a numeric code with a
 * message; fields a constructor does not set stay null or 0.
 */
package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

public class VolleyError extends Exception {
    public NetworkResponse2 networkResponse = null;

    public int errorCode;

    public VolleyError() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public VolleyError(NetworkResponse2 response) {
        networkResponse = response;
    }
    public VolleyError(Throwable cause) {
        super(cause);
    }

    public VolleyError(int code, String detailMessage){
        super(detailMessage);
        this.errorCode = code;
    }
}
