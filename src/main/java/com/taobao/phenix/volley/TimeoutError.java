package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/**
 * Indicates that the server did not response within a pre-defined timeout
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
    /**
     * Carries no response or cause; only the type tells the failure.
     */
    public TimeoutError() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
