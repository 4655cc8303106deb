package com.taobao.phenix.toolbox;

import com.taobao.phenix.volley.AuthFailureError;

/**
 * Retrieves and invalidates authentication tokens.
 */
public interface Authenticator {
    /**
     * Retrieves an authentication token.
     *
     * @throws AuthFailureError
     *             If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /** Invalidates the provided tokenName. */
    public void invalidateAuthToken(String tokenName);
}
