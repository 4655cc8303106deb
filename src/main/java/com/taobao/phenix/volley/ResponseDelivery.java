package com.taobao.phenix.volley;

import com.taobao.phenix.volley.requests.Request;
import com.taobao.verify.Verifier;

/**
 * Delivers responses and errors.
 */
public interface ResponseDelivery {
    /**
     * Interface fields are implicitly public static final, so this constant is shared by all
     * implementations.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /** Parses a response from the network or cache and delivers it. */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * Parses a response from the network or cache and delivers it. The provided Runnable will be executed after delivery.
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /** Posts an error for the given request. */
    public void postError(Request<?> request, VolleyError error);
}
