/*
 * Wraps another WVWebViewClient and forwards every overridden callback to it. Along the way it
 * reports main-frame load errors, SSL errors and main-frame HTTP errors to AnalyticsReporter. The
 * last non-empty User-Agent seen on an intercepted request is remembered and attached to each
 * report, together with the container tag and class names. Tracing runs before the call is
 * forwarded, so the delegate's handling does not change what gets reported.
 */
package com.milavan.station.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AnalyticsReporter;
import app.util.DeviceFeatureHelper;

public class WVWebViewClientTracer extends WVWebViewClient {
    private static final String TAG = "WebViewClientTraceProxy";
    /**
     * Atomic because shouldInterceptRequest runs on a WebView background thread while error
     * callbacks arrive on the UI thread. Until a request carrying a User-Agent header is seen,
     * reports carry the initial value.
     */
    private final AtomicReference<String> userAgent = new AtomicReference<>("");

    /**
     * A caller-supplied label that identifies the hosting container in every report.
     */
    private final String containerTAG;
    private final WVWebViewClient proxiedClient;

    public WVWebViewClientTracer(String tag, @NonNull WVWebViewClient proxiedClient) {
        // No context is given to the base client because every overridden callback delegates to
        // proxiedClient instead of relying on base behaviour.
        super(null);
        this.containerTAG = tag;
        this.proxiedClient = proxiedClient;
    }

    @Override public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        proxiedClient.doUpdateVisitedHistory(view, url, isReload);
    }
    @Override public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        proxiedClient.onFormResubmission(view, dontResend, resend);
    }
    @Override public void onLoadResource(WebView view, String url) {
        proxiedClient.onLoadResource(view, url);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override public void onPageCommitVisible(WebView view, String url) {
        proxiedClient.onPageCommitVisible(view, url);
    }
    @Override public void onPageFinished(WebView view, String url) {
        proxiedClient.onPageFinished(view, url);
    }
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        proxiedClient.onPageStarted(view, url, favicon);
    }
    @Override public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        proxiedClient.onReceivedClientCertRequest(view, request);
    }
    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The platform calls this older callback only for main-resource failures, so it is traced
        // without a frame check.
        onTraceReceivedError(view, errorCode, description, failingUrl);
        proxiedClient.onReceivedError(view, errorCode, description, failingUrl);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This callback also fires for subresources, so only main-frame failures are traced, while
        // the delegate still receives every error.
        if (request.isForMainFrame()) {
            onTraceReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
        proxiedClient.onReceivedError(view, request, error);
    }
    @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        proxiedClient.onReceivedHttpAuthRequest(view, handler, host, realm);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        // The main-frame filter for HTTP errors is applied inside onTraceReceivedHTTPError, not
        // here.
        onTraceReceivedHTTPError(view, request, response);
        if (proxiedClient != null) {
            proxiedClient.onReceivedHttpError(view, request, response);
        }
    }
    @Override public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        proxiedClient.onReceivedLoginRequest(view, realm, account, args);
    }
    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SSL primary error code is reported as errorCode with isSSLError true. Whether to
        // proceed or cancel through the handler is left to the delegate.
        onTraceReceivedError(view, error.getPrimaryError(), error.toString(), error.getUrl(), true);
        proxiedClient.onReceivedSslError(view, handler, error);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The delegate's return value decides whether the app survives a render process crash: on
        // the platform, returning false terminates it.
        return proxiedClient.onRenderProcessGone(view, detail);
    }
    @Override public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        proxiedClient.onSafeBrowsingHit(view, request, threatType, callback);
    }
    @Override public void onScaleChanged(WebView view, float oldScale, float newScale) {
        proxiedClient.onScaleChanged(view, oldScale, newScale);
    }
    @Override public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        proxiedClient.onTooManyRedirects(view, cancelMsg, continueMsg);
    }
    @Override public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        proxiedClient.onUnhandledKeyEvent(view, event);
    }
    @Override @Nullable public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return proxiedClient.shouldInterceptRequest(view, url);
    }  @Nullable @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only non-empty values overwrite the stored agent. For example, if request A carries
        // "UA1" and request B has no header, reports after B still show "UA1".
        String ua = request.getRequestHeaders().get("User-Agent");
        if (!TextUtils.isEmpty(ua)) {
            userAgent.set(ua);
        }
        return proxiedClient.shouldInterceptRequest(view, request);
    }
    @Override public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return proxiedClient.shouldOverrideKeyEvent(view, event);
    }
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return proxiedClient.shouldOverrideUrlLoading(view, url);
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return proxiedClient.shouldOverrideUrlLoading(view, request);
    }
    private void onTraceReceivedError(WebView view, int errorCode, String errorMsg, String failingUrl) {
        // The four-argument form is used for the generic error callbacks and marks the report as
        // not SSL-related.
        onTraceReceivedError(view, errorCode, errorMsg, failingUrl, false);
    }
    private void onTraceReceivedError(WebView view, int errorCode, String errorMsg, String failingUrl, boolean isSSLError) {
            Map<String, Object> trackInfo = new HashMap<>();
            trackInfo.put("errorCode", errorCode);
            trackInfo.put("errorMsg", errorMsg);
            trackInfo.put("failingUrl", failingUrl);
            trackInfo.put("isSSLError", isSSLError);
            trackInfo.put("User-Agent", userAgent.get());
            trackInfo.put("containerTAG", containerTAG);
            // Class.toString() yields a "class " prefix, unlike the getName() values used for the
            // two client class fields.
            trackInfo.put("webViewClass", view.getClass().toString());
            trackInfo.put("tracerClientClass", getClass().getName());
            trackInfo.put("clientClass", proxiedClient.getClass().getName());
            trackInfo.put("appVersion", DeviceFeatureHelper.getAppVersion(MilavanApplication.getInstance()));
            trackInfo.put("osVersion", android.os.Build.VERSION.SDK_INT);
            // The sourceFrom field is "baqiang" when MilavanRuntime.isBaqiangVersion() is true and
            // "phone" otherwise.
            trackInfo.put("sourceFrom", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");
            // The errorType field separates these reports from HTTP-status reports, which use
            // "onReceivedHttpError".
            trackInfo.put("errorType", "onTraceReceivedError");
            AnalyticsReporter.getInstance().report(trackInfo);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void onTraceReceivedHTTPError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        // HTTP errors from subresources are not reported at all.
        if (!request.isForMainFrame()) {
            return;
        }
        String failingUrl = request.getUrl().toString();
        int errorCode = response.getStatusCode();
        String errorMsg = response.getReasonPhrase();
        Map<String, Object> trackInfo = new HashMap<>();
        trackInfo.put("errorCode", errorCode);
        trackInfo.put("errorMsg", errorMsg);
        trackInfo.put("failingUrl", failingUrl);
        // Unlike the generic error report, this one carries the full request and response header
        // maps but omits the app version, OS version and sourceFrom fields.
        trackInfo.put("requestHeaders", request.getRequestHeaders());
        trackInfo.put("responseHeaders", response.getResponseHeaders());
        trackInfo.put("User-Agent", userAgent.get());
        trackInfo.put("containerTAG", containerTAG);
        trackInfo.put("webViewClass", view.getClass().toString());
        trackInfo.put("tracerClientClass", getClass().getName());
        if (proxiedClient != null) {
            trackInfo.put("clientClass", proxiedClient.getClass().getName());
        } else {
            // A fixed label is reported in place of a class name when there is no delegate.
            trackInfo.put("clientClass", "WebViewClientTraceProxy");
        }
        trackInfo.put("errorType", "onReceivedHttpError");
        AnalyticsReporter.getInstance().report(trackInfo);
    }
}
