package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/**
 * Indicates that there was a network error when performing a Request.
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Keeps the failed response so handlers can read its status code and body.
     */
    public NetworkError(NetworkResponse2 response) {
        super(response);
    }
}
