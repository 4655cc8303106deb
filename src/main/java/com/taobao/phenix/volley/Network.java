package com.taobao.phenix.volley;

import com.taobao.phenix.impl.ImageResponseCallback;
import com.taobao.phenix.volley.requests.Request;
import com.taobao.verify.Verifier;

/**
 * An interface for performing requests.
 */
public interface Network {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * Performs the specified request.
     * @param request Request to process
     * @return A {@link NetworkResponse2} data structure with response data and headers
     * @throws VolleyError on errors
     */
    public NetworkResponse2 performRequest(Request<?> request) throws VolleyError;

    /**
     * Asynchronous variant. The result reaches the callback instead of being returned, but
     * starting the request may still throw.
     */
    public void asyncPerformRequest(Request<?> request, ImageResponseCallback delivery) throws VolleyError;
}
