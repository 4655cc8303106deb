package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/**
 * Indicates that an unexpected error occurred when parsing response
 */
public class ParseError extends VolleyError {
    /**
     * Carries no response or cause; only the type tells the failure.
     */
    public ParseError() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
