/*
 * Adapts requests to an ImageFetcher: both paths pass the request URL, a status code parsed from
 * the request's response info, and its extras. The synchronous path turns the fetch result into a
 * NetworkResponse2 or throws NetworkError; the asynchronous path hands the callback straight to
 * the fetcher.
 */
package com.taobao.phenix.volley;

import android.content.Context;

import com.taobao.phenix.impl.FetchResult;
import com.taobao.phenix.impl.ImageFetcher;
import com.taobao.phenix.impl.ImageResponseCallback;
import com.taobao.phenix.volley.requests.Request;
import com.taobao.verify.Verifier;

import java.util.Collections;

/**
 * A network performing Volley requests over an {@link ImageFetcher}.
 * 
 * @see Network
 */
public class PhenixNetwork implements Network {
    ImageFetcher fetcher;

    public PhenixNetwork(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        fetcher = new ImageFetcher(context);
    }

    @Override
    public NetworkResponse2 performRequest(Request<?> request) throws VolleyError {
        FetchResult response = fetcher.fetch(request.getUrl(), parseStatusCode(request), request.getExtras());

        // A null result becomes a NetworkError with status 0 and no data; an unsuccessful one
        // keeps the fetcher's status code and data for callers to inspect.
        if (response == null) {
            throw new NetworkError(new NetworkResponse2(0, null, Collections.<String, String> emptyMap(), false));
        } else if (!response.isSuccessful()) {
            throw new NetworkError(new NetworkResponse2(response.getStatusCode(), response.getData(), Collections.<String, String> emptyMap(), false));
        }
        // Success uses the one-argument constructor: status 200 and empty headers.
        return new NetworkResponse2(response.getData());
    }

    @Override
    public void asyncPerformRequest(Request<?> request, ImageResponseCallback delivery) throws VolleyError {
        fetcher.fetchAsync(request.getUrl(), parseStatusCode(request), request.getExtras(), delivery);
    }

    /**
     * Falls back to 0 when there is no response info or status code, or its text is not an
     * integer: "304" gives 304, "abc" gives 0.
     */
    private int parseStatusCode(Request<?> request) {
        int code = 0;
        if (request.getResponseInfo() != null && request.getResponseInfo().getStatusCode() != null) {
            try {
                code = Integer.parseInt(request.getResponseInfo().getStatusCode().toString());
            }
            catch (NumberFormatException ex) {
            }
        }
        return code;
    }
}
