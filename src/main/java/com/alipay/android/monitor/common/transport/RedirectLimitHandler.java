package com.alipay.android.monitor.common.transport;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Increment a redirection counter, call superclass's isRedirectRequested(),
 * and if superclass did not indicate to do redirection, and the limit has
 * not been reached, return true for a 301 or 302 response (not caring
 * about POST, PUT, non-idempotent requests).
 * */
class RedirectLimitHandler extends DefaultRedirectHandler {

    final TransportConfig config;

    int          redirectCount;

    RedirectLimitHandler(TransportConfig config) {
        this.config = config;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        // The count grows on every call and is never reset, so the limit covers the whole life of
        // this handler. The fallback applies only while the count is below 5, which means the
        // first four calls.
        redirectCount++;
        boolean needRedirect = super.isRedirectRequested(response, context);
        // A redirect the superclass approves is returned whatever the count is. The limit only
        // bounds the extra acceptance of 301 and 302 below.
        if (!needRedirect && redirectCount < 5) {
            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
                    || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                needRedirect = true;
            }
        }
        return needRedirect;
    }

}
