package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/**
 * Indicates that there was a network connection error.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
    /**
     * Subclasses NetworkError, so handlers catching NetworkError catch this too.
     */
    public NoConnectionError() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
