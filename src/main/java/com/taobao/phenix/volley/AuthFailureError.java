package com.taobao.phenix.volley;

import android.content.Intent;

import com.taobao.verify.Verifier;

/**
 * Error indicating that there was an authentication failure when performing a Request.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    /** An intent for the user to resolve. */
    private Intent credentialsIntent;

    public AuthFailureError() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Returns a fixed prompt whenever a credentials intent is held. Otherwise it returns the
     * normal exception message.
     */
    @Override
    public String getMessage() {
        if (credentialsIntent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
