package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {
    /**
     * retry either prepares another attempt or rethrows the given error once no attempts remain,
     * as DefaultRetryPolicy does.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /** Returns the current timeout. */
    public int getCurrentTimeout();

    /** Returns the current retry count. */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error of the last attempt.
     */
    public void retry(VolleyError error) throws VolleyError;
}
