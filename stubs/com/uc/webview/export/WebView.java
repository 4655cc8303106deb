/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.RenderProcessGoneDetail;

import java.util.Map;

/**
 * A UC WebView: a frame holding a system android.webkit.WebView (the core view). The UC clients
 * set here receive the system web view's callbacks with this view as their web view.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView mCore;
    private final WebSettings mSettings;
    private WebViewClient mClient = new WebViewClient();
    private WebChromeClient mChromeClient = new WebChromeClient();
    private boolean mDestroyed;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCore = new android.webkit.WebView(context);
        mSettings = new WebSettings(mCore.getSettings());
        addView(mCore, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCore.setWebViewClient(new CoreClient());
        mCore.setWebChromeClient(new CoreChromeClient());
    }

    public View getCoreView() {
        return mCore;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client == null ? new WebViewClient() : client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client == null ? new WebChromeClient() : client;
    }

    public void setDownloadListener(final DownloadListener listener) {
        mCore.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void loadUrl(String url) {
        mCore.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        mCore.loadUrl(url, headers);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mCore.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mCore.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mCore.evaluateJavascript(script, resultCallback);
    }

    public String getUrl() {
        return mCore.getUrl();
    }

    public String getTitle() {
        return mCore.getTitle();
    }

    public void reload() {
        mCore.reload();
    }

    public void stopLoading() {
        mCore.stopLoading();
    }

    public boolean canGoBack() {
        return mCore.canGoBack();
    }

    public void goBack() {
        mCore.goBack();
    }

    public void clearHistory() {
        mCore.clearHistory();
    }

    public void onResume() {
        mCore.onResume();
    }

    public void onPause() {
        mCore.onPause();
    }

    public boolean isDestroied() {
        return mDestroyed;
    }

    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            removeView(mCore);
            mCore.destroy();
        }
    }

    /** Destroys the core web view; the same as destroy here. */
    public void coreDestroy() {
        destroy();
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    private final class CoreClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(WebView.this, wrap(request));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            mClient.onLoadResource(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            WebResourceResponse response = mClient.shouldInterceptRequest(WebView.this, wrap(request));
            return response == null ? null : response.toSystem();
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
            mClient.onReceivedError(WebView.this, wrap(request), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
            mClient.onReceivedHttpError(WebView.this, wrap(request), new WebResourceResponse(errorResponse.getMimeType(),
                    errorResponse.getEncoding(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                    errorResponse.getResponseHeaders(), errorResponse.getData()));
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            mClient.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            mClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler, String host, String realm) {
            mClient.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler(handler), host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return mClient.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            mClient.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            mClient.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            mClient.onReceivedLoginRequest(WebView.this, realm, account, args);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
            return mClient.onRenderProcessGone(WebView.this, new RenderProcessGoneDetail(detail.didCrash(), detail.rendererPriorityAtExit()));
        }
    }

    private final class CoreChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mChromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mChromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            mChromeClient.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mChromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mChromeClient.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return mChromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams params) {
            return mChromeClient.onShowFileChooser(WebView.this, filePathCallback, new WebChromeClient.FileChooserParams() {
                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public int getMode() {
                    return params.getMode();
                }
            });
        }

        @Override
        public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
            mChromeClient.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            mChromeClient.onHideCustomView();
        }

        @Override
        public void onPermissionRequest(android.webkit.PermissionRequest request) {
            mChromeClient.onPermissionRequest(new PermissionRequest(request));
        }
    }
}
