/*
 * Validates certificate chains against a single CA certificate passed in. It wraps the platform's
 * default X509 trust manager, built over a key store holding only that certificate. Checks and
 * accepted issuers all come from that inner manager.
 */
package com.milavan.cabinet.mqtt;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts servers whose certificate chain leads to the one CA certificate of the MQTT broker.
 */
public class MqttIoTX509TrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public MqttIoTX509TrustManager(Certificate ca) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null input creates an empty in-memory store, which must happen before
        // setCertificateEntry can add the CA under alias "ca".
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        X509TrustManager found = null;
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        // Construction fails rather than leaving delegate null, so every later check has a manager
        // to call.
        if (found == null) {
            throw new IllegalStateException("no X509TrustManager");
        }
        this.delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Rejected here before delegating, with a CertificateException like any other failed
        // check.
        if (chain == null || chain.length == 0) {
            throw new CertificateException("empty server certificate chain");
        }
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
