package com.taobao.phenix.volley;

import com.taobao.verify.Verifier;

import java.util.Collections;
import java.util.Map;

/**
 * Data and headers returned from {@link Network#performRequest}.
 */
public class NetworkResponse2 {
    /**
     * Creates a new network response.
     * @param statusCode the HTTP status code
     * @param data Response body
     * @param headers Headers returned with this response
     * @param notModified Not-modified flag of this response
     */
    public NetworkResponse2(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this(statusCode, data, headers, notModified, null);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Stores the arguments as given. data and headers may be null, as PhenixNetwork passes null
     * data.
     */
    private NetworkResponse2(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long[] timings) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.timings = timings;
    }

    /**
     * For plain successful bodies: status 200, empty headers, not "not modified", no timings.
     */
    public NetworkResponse2(byte[] data) {
        this(200, data, Collections.<String, String>emptyMap(), false, null);
    }

    /** The HTTP status code. */
    public final int statusCode;

    /** Raw data from this response. */
    public final byte[] data;

    /** Response headers. */
    public final Map<String, String> headers;

    public final boolean notModified;

    public final long[] timings;
}
