/*
 * Every callback reaches the wrapped client, and its return values decide URL overrides. Only the
 * error callbacks add a report, which onTraceReceivedError builds and sends before the error is
 * forwarded. Each report holds the error details and the container tag. It also holds the classes
 * of the view, the tracer and the wrapped client, plus the app version, OS level and build kind.
 */
package com.milavan.station.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;

import java.util.HashMap;
import java.util.Map;

import app.util.AnalyticsReporter;
import app.util.DeviceFeatureHelper;

/**
 * The plain-WebView form of WVWebViewClientTracer: wraps another WebViewClient, forwards the page
 * callbacks to it, and reports main-frame load errors and SSL errors to AnalyticsReporter first.
 */
public class WebViewClientTracer extends WebViewClient {
    /**
     * This is the tag given by the creator, sent unchanged as containerTAG in every report.
     */
    private final String containerTAG;
    /**
     * Every overridden callback ends in this client, so it must be non-null for the tracer's whole
     * life.
     */
    private final WebViewClient proxiedClient;

    public WebViewClientTracer(String tag, @NonNull WebViewClient proxiedClient) {
        this.containerTAG = tag;
        this.proxiedClient = proxiedClient;
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        proxiedClient.onPageStarted(view, url, favicon);
    }

    @Override public void onPageFinished(WebView view, String url) {
        proxiedClient.onPageFinished(view, url);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return proxiedClient.shouldOverrideUrlLoading(view, url);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return proxiedClient.shouldOverrideUrlLoading(view, request);
    }

    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The older callback carries no request, so every error it receives is reported without
        // the main-frame filter used below.
        onTraceReceivedError(view, errorCode, description, failingUrl, false);
        proxiedClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Sub-resource failures are forwarded without being reported.
        if (request.isForMainFrame()) {
            // getDescription returns a CharSequence, and String.valueOf turns a null description
            // into the text "null" rather than failing.
            onTraceReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString(), false);
        }
        proxiedClient.onReceivedError(view, request, error);
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors are reported every time, with isSSLError true and the primary error as the
        // code. The handler is passed on untouched, so the wrapped client alone decides whether
        // the load goes on or is cancelled.
        onTraceReceivedError(view, error.getPrimaryError(), error.toString(), error.getUrl(), true);
        proxiedClient.onReceivedSslError(view, handler, error);
    }

    private void onTraceReceivedError(WebView view, int errorCode, String errorMsg, String failingUrl, boolean isSSLError) {
        // A new map is built per error, and every report carries the same keys. errorType is fixed
        // to onTraceReceivedError so these rows stand apart from other AnalyticsReporter events,
        // such as WeexLoadingTracer's onRenderSuccess and onException.
        Map<String, Object> trackInfo = new HashMap<>();
        trackInfo.put("errorCode", errorCode);
        trackInfo.put("errorMsg", errorMsg);
        trackInfo.put("failingUrl", failingUrl);
        trackInfo.put("isSSLError", isSSLError);
        trackInfo.put("containerTAG", containerTAG);
        // For the view, toString() gives the class name prefixed with "class ". The two client
        // entries use getName(), which has no prefix.
        trackInfo.put("webViewClass", view.getClass().toString());
        trackInfo.put("tracerClientClass", getClass().getName());
        trackInfo.put("clientClass", proxiedClient.getClass().getName());
        trackInfo.put("appVersion", DeviceFeatureHelper.getAppVersion(MilavanApplication.getInstance()));
        trackInfo.put("osVersion", android.os.Build.VERSION.SDK_INT);
        trackInfo.put("sourceFrom", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");
        trackInfo.put("errorType", "onTraceReceivedError");
        AnalyticsReporter.getInstance().report(trackInfo);
    }
}
