/*
 * Wraps another WVUCWebViewClient and forwards every callback to it, while reporting main-frame
 * load failures, HTTP errors and SSL errors to AnalyticsReporter as maps of diagnostic fields.
 * Each report is sent before the delegate is called, so it is made whatever the delegate then
 * does. The most recent User-Agent seen on an intercepted request is kept so that each report can
 * include it. With no delegate, void callbacks do nothing, and the value-returning ones other than
 * shouldInterceptRequest(WebView, WebResourceRequest) fall back to the superclass.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class TraceWebViewClient extends WVUCWebViewClient {
    /**
     * Tag of the hosting container, copied into every report as containerTAG.
     */
    private final String containerTag;
    private final WVUCWebViewClient delegate;

    /**
     * Most recent non-empty User-Agent header seen in shouldInterceptRequest. It is atomic because
     * it is written there and read by the error reports; reports made before any intercepted
     * request carry the initial value.
     */
    private final AtomicReference<String> lastUserAgent = new AtomicReference<>("");

    public TraceWebViewClient(String containerTag, Context context, @NonNull WVUCWebViewClient delegate) {
        super(context);
        this.containerTag = containerTag;
        this.delegate = delegate;
    }

    /**
     * Shared by both onReceivedError overloads; it marks the report as not SSL.
     */
    private void reportReceivedError(WebView view, final int errorCode, final String errorMsg, final String failingUrl) {
        reportError(view, errorCode, errorMsg, failingUrl, false);
    }

    /**
     * Builds one flat map per failure: the error details, the isSSLError flag, and context on the
     * WebView, the client classes, the app and OS versions and sourceFrom. Received errors and SSL
     * errors share the errorType onTraceReceivedErrorUC and differ only by isSSLError.
     */
    private void reportError(WebView view, int errorCode, String errorMsg, String failingUrl, boolean isSSLError) {
        Map<String, Object> data = new HashMap<>();
        data.put("errorCode", errorCode);
        data.put("errorMsg", errorMsg);
        data.put("failingUrl", failingUrl);
        data.put("isSSLError", isSSLError);
        data.put("User-Agent", lastUserAgent.get());
        data.put("containerTAG", containerTag);

        // Class.toString() prefixes the name with "class ", unlike the getName() calls used for
        // the two client fields.
        data.put("webViewClass", view.getClass().toString());
        data.put("tracerClientClass", getClass().getName());
        if (delegate != null) {
            data.put("clientClass", delegate.getClass().getName());
        } else {
            // Without a delegate, the report names a fixed placeholder class instead.
            data.put("clientClass", "WebViewClientTraceProxy");
        }
        data.put("appVersion", DeviceFeatureHelper.getAppVersion(MilavanApplication.getInstance()));
        data.put("osVersion", Build.VERSION.SDK_INT);
        // sourceFrom is "baqiang" when the runtime reports that version, otherwise "phone".
        data.put("sourceFrom", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");
        data.put("errorType", "onTraceReceivedErrorUC");
        AnalyticsReporter.getInstance().report(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void reportHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        boolean isForMainFrame = request.isForMainFrame();
        if (!isForMainFrame) {
            // 忽略掉子资源加载错误
            return;
        }
        String errorUrl = request.getUrl().toString();
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("url", errorUrl);
        requestData.put("isForMainFrame", isForMainFrame);
        // This is guarded by an API 24 check, so on API 23 devices the isRedirect key is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestData.put("isRedirect", request.isRedirect());
        }
        requestData.put("hasGesture", request.hasGesture());
        requestData.put("method", request.getMethod());
        requestData.put("requestHeaders", request.getRequestHeaders());
        requestData.put("toString", request.toString());

        // The HTTP status code fills errorCode, so HTTP errors and network errors share one field
        // in reports.
        int errorCode = errorResponse.getStatusCode();
        String reasonPhrase = errorResponse.getReasonPhrase();

        Map<String, Object> errorResponseData = new HashMap<>();
        errorResponseData.put("statusCode", errorCode);
        errorResponseData.put("reasonPhrase", reasonPhrase);
        errorResponseData.put("mimeType", errorResponse.getMimeType());
        errorResponseData.put("responseHeaders", errorResponse.getResponseHeaders());
        errorResponseData.put("encoding", errorResponse.getEncoding());
        errorResponseData.put("toString", errorResponse.toString());

        Map<String, Object> data = new HashMap<>();
        data.put("errorCode", errorCode);
        data.put("errorMsg", reasonPhrase);
        data.put("failingUrl", errorUrl);
        data.put("User-Agent", lastUserAgent.get());
        data.put("containerTAG", containerTag);

        data.put("webViewClass", view.getClass().toString());
        data.put("tracerClientClass", getClass().getName());
        if (delegate != null) {
            data.put("clientClass", delegate.getClass().getName());
        } else {
            data.put("clientClass", "WebViewClientTraceProxy");
        }
        data.put("appVersion", DeviceFeatureHelper.getAppVersion(MilavanApplication.getInstance()));
        data.put("osVersion", Build.VERSION.SDK_INT);
        data.put("sourceFrom", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");
        data.put("requestDetails", requestData);
        data.put("errorResponseDetails", errorResponseData);
        data.put("errorType", "onTraceReceivedHTTPErrorUC");
        AnalyticsReporter.getInstance().report(data);
    }

    /**
     * Pure pass-through: with no delegate this callback is dropped rather than sent to the
     * superclass, as with the other void forwards below.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (delegate != null) {
            delegate.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate != null) {
            delegate.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reportReceivedError(view, errorCode, description, failingUrl);
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (delegate != null) {
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        reportHttpError(view, request, errorResponse);
        if (delegate != null) {
            delegate.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        if (delegate != null) {
            delegate.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        reportError(view, error.getPrimaryError(), error.toString(), error.getUrl(), true);
        if (delegate != null) {
            delegate.onReceivedSslError(view, handler, error);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (delegate != null) {
            return delegate.onRenderProcessGone(view, detail);
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (delegate != null) {
            delegate.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null) {
            delegate.onUnhandledKeyEvent(view, event);
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Map<String, String> headers = request.getRequestHeaders();
        String userAgent = headers.get("User-Agent");
        if (!TextUtils.isEmpty(userAgent)) {
            lastUserAgent.set(userAgent);
        }
        return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null) {
            return delegate.shouldOverrideKeyEvent(view, event);
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            // 主框架加载出错
            reportReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (delegate != null) {
            return delegate.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }
}
