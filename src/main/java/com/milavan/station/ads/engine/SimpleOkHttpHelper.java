/*
 * Sends HTTP GET pings with a cached user agent and reports failures only through logging and
 * SimpleUT monitoring, never to the caller. The singleton builds one OkHttpClient at construction.
 * If that fails, initOK stays false and every request instead runs on SimpleThreadPool through
 * HttpURLConnection. Both paths are asynchronous, so request and requestWithUrls return before any
 * network work finishes. MyTrustManager and createSSLSocketFactory build a TLS socket factory
 * whose certificate checks defer to the platform trust store.
 */
package com.milavan.station.ads.engine;

import com.milavan.station.ads.data.monitor.SimpleUT;
import com.milavan.station.ads.engine.log.AdsLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SimpleOkHttpHelper {
    private static final String TAG = "SimpleOkHttpHelper";
    private static final int HTTP_CODE_OK = 200;
    /**
     * Set by createSSLSocketFactory each time it runs; holds the manager installed in the last TLS
     * context built.
     */
    private MyTrustManager mMyTrustManager;
    /**
     * Decided once in the constructor and never changed, so the choice between OkHttp and
     * HttpURLConnection is fixed for the life of the singleton.
     */
    private boolean initOK;


    /**
     * Each check looks up a fresh default manager rather than holding one, so every handshake
     * repeats the TrustManagerFactory lookup.
     */
    public static class MyTrustManager implements X509TrustManager {

        // Delegates certificate validation to the platform's default trust store.
        private X509TrustManager getDefaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory use the platform's default CA store.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Security-provider failures are rethrown as CertificateException, so the
                // handshake fails instead of passing unchecked.
                throw new CertificateException(e);
            }
            // Reached when the factory returns no X509TrustManager; the check fails rather than
            // accepting the chain.
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(
                X509Certificate[] chain,
                String authType) throws CertificateException {
            getDefaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(
                X509Certificate[] chain,
                String authType) throws CertificateException {
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array instead of asking the default manager for its issuers.
            return new X509Certificate[0];
        }

    }

    /**
     * Returns null if the TLS context cannot be created or initialised; the exception is only
     * printed.
     */
    private SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;

        try {
            mMyTrustManager = new MyTrustManager();

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{mMyTrustManager}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    private static SimpleOkHttpHelper sInstance;

    private OkHttpClient mClient;

    /**
     * Created on the first call and reused afterwards.
     */
    public static SimpleOkHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SimpleOkHttpHelper();
        }
        return sInstance;
    }

    private String getUserAgent(){
       return SimpleUAUtils.getUserAgent();
    }

    private SimpleOkHttpHelper() {
        try {
            mClient = new OkHttpClient.Builder()
                    .build();
            initOK = true;
        } catch (Throwable e) {
            initOK = false;
            AdsLog.e(TAG, "SimpleOkHttpHelper e=" + e.getMessage());
            SimpleUT.doMonitor("SimpleOkHttpHelper_init",e.getMessage());
        }
    }

    /**
     * Catches Throwable so a bad URL, such as one OkHttp's url() rejects with
     * IllegalArgumentException, is only logged and monitored. This also lets requestWithUrls carry
     * on with the remaining URLs.
     */
    private void internalDoRequest(final String targetUrl){
        try {
            if (initOK){
                requestByOKHttp(targetUrl);
            } else {
                requestByHttpUrlConnection(targetUrl);
            }
        } catch (Throwable e) {
            AdsLog.e(TAG, "doRequest err=" + e.getMessage());
            SimpleUT.doMonitor("SimpleOkHttpHelper_internalDo",e.getMessage());
        }
    }

    private void requestByHttpUrlConnection(final String srcUrl){
        SimpleThreadPool.getInstance().run(new Runnable() {
            @Override
            public void run() {
                useHttpUrlConnectionImpl(srcUrl);
            }
        });
    }

    private void requestByOKHttp(String targetUrl){
        // Removing and then adding leaves exactly one User-Agent value on the request.
        Request request = new Request.Builder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())
                .url(targetUrl)
                .build();

        // enqueue returns immediately; the callbacks run later on OkHttp's dispatcher threads, not
        // on the caller's thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdsLog.e(TAG, "onFailure " + e.getMessage());
                SimpleUT.doMonitor("SimpleOkHttpHelper_okhttpFail",e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    int code = response.code();
                    // Any code other than exactly 200 is reported, including other 2xx codes such
                    // as 204; nothing is retried.
                    if (code != HTTP_CODE_OK) {
                        SimpleUT.doMonitor("SimpleOkHttpHelper_okhttpCode","rspcode is:" + code);
                    }
                    // Closing the body releases the underlying connection back to OkHttp's pool;
                    // the content itself is never read.
                    response.body().close();
                } catch (Throwable e) {
                    AdsLog.e(TAG, "onResponse e=" + e.getMessage());
                }
            }
        });
    }


    /**
     * Blocks its thread, which is why it is only called from the thread-pool task. Timeouts are in
     * milliseconds: 15 s to connect and 60 s per read.
     */
    private void useHttpUrlConnectionImpl(String requestUrl){
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", getUserAgent());
            conn.setRequestMethod("GET");
            int timeoutConnection = 15000;
            conn.setConnectTimeout(timeoutConnection);
            int timeoutSocket = 60000;
            conn.setReadTimeout(timeoutSocket);

            conn.connect();
            // getResponseCode waits for the status line; the response body is never read.
            int code = conn.getResponseCode();
            if (code != HTTP_CODE_OK) {
                SimpleUT.doMonitor("SimpleOkHttpHelper_httpConnectionCode","rspcode is:" + code);
            }
        } catch (Throwable throwable) {
            SimpleUT.doMonitor("SimpleOkHttpHelper_httpConnection", throwable.getMessage());
            AdsLog.e(TAG, "useHttpUrlConnectionImpl err=" + throwable.getMessage());

        } finally {
            // Runs whether the request succeeded or threw, so every opened connection is
            // disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void request(String url) {
        internalDoRequest(url);
    }

    /**
     * A null or empty list does nothing; each URL is sent as a separate request.
     */
    public void requestWithUrls(List<String> urlList) {
        if (urlList != null && urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                internalDoRequest(urlList.get(i));
            }
        }
    }
}
