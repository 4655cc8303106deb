package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/**
 * Indicates that the server responded with an error response.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    /**
     * Carries no response or cause; only the type tells the failure.
     */
    public ServerError() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
