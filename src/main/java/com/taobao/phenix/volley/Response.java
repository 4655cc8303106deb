package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {
    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        /** Called when a response is received. */
        public void onResponse(Response<T> response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        /**
         * Callback method that an error has been occurred.
         */
        public void onErrorResponse(VolleyError error);
    }

    /** Returns whether this response carries a result. */
    public boolean isSuccess() {
        // Success depends only on result, so success(null) reports a failure even though error is
        // also null.
        return null != this.result;
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result) {
        // The factories set exactly one of result and error. The other stays null.
        return new Response<T>(result, null);
    }

    /** Returns a failed response containing the given error. */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Error of a failed response, or null. */
    public final VolleyError error;

    /**
     * False unless a caller sets it after construction.
     */
    public boolean fromCache = false;

    public String tag;

    /**
     * Protected, so outside the package and subclasses responses come only from success or error.
     */
    protected Response(T result, VolleyError error) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.result = result;
        this.error = error;
    }
}
