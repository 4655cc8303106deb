/*
 * Holds a request URI and a proceed flag that never change after construction. proceed and abort
 * return new chains, so an interceptor must return the chain they give back for Phoenix to pick up
 * the new URI or the abort.
 */
package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;

public class UriChain implements Interceptor.Chain {
    @NonNull
    private final Uri requestUri;
    /**
     * Starts true, so an interceptor that returns the chain unchanged lets routing continue.
     */
    private boolean proceed = true;

    public UriChain(@NonNull Uri requestUri) {
        this.requestUri = requestUri;
    }

    private UriChain(@NonNull Uri requestUri, boolean proceed) {
        this.requestUri = requestUri;
        this.proceed = proceed;
    }

    @NonNull
    @Override
    public Uri request() {
        return requestUri;
    }

    @NonNull
    @Override
    public Interceptor.Chain proceed(@NonNull Uri requestUri) {
        return new UriChain(requestUri, true);
    }

    @NonNull
    @Override
    public Interceptor.Chain abort() {
        // Keeps the current URI and only clears the flag.
        return new UriChain(requestUri, false);
    }

    @Override
    public boolean isProceed() {
        return proceed;
    }
}
