/*
 * Checks an HTTPS peer's host name by handing the host and SSL session to the default verifier
 * that HttpsURLConnection holds when verify is called.
 */
package com.alipay.android.monitor.common.transport;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * A hostname verifier that delegates to the platform's default hostname
 * verification.
 * */

class DelegatingHostnameVerifier implements HostnameVerifier {

    final HttpClient client;

    DelegatingHostnameVerifier(HttpClient client) {
        this.client = client;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        // The default is fetched on every call, so a later setDefaultHostnameVerifier change
        // applies to checks made after it.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

}
