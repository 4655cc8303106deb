// Stand-in for the Nebula H5 container's page (not served by any registry): an android WebView
// under the host's title bar. Page script calls AlipayJSBridge.call(action, param, callback); the
// call goes to the registered H5 plugins and their answer back to the callback. Native events
// reach the page as document events.
package com.alipay.mobile.nebulacore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

public class H5PageImpl implements H5Page {
    private static final String TAG = "H5PageImpl";
    private static final String NATIVE_NAME = "__h5PageNative";
    private static final String BRIDGE_SCRIPT = "(function(){if(window.AlipayJSBridge)return;var seq=0,cbs={};"
            + "window.AlipayJSBridge={call:function(a,p,cb){var id='';if(typeof p==='function'){cb=p;p={};}"
            + "if(cb){id='cb'+(++seq);cbs[id]=cb;}" + NATIVE_NAME + ".call(a,JSON.stringify(p||{}),id);},"
            + "_answer:function(id,r,keep){var cb=cbs[id];if(!cb)return;if(!keep)delete cbs[id];cb(r);}};"
            + "document.dispatchEvent(new Event('AlipayJSBridgeReady'));})();";

    private final Activity activity;
    private final Bundle params;
    private final H5PluginManager pluginManager;
    private final H5PageData pageData = new H5PageData();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final PageWebView apWebView;
    private final LinearLayout contentView;
    private final H5TitleView titleView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public H5PageImpl(Activity activity, H5Bundle bundle, H5PluginManager pluginManager, H5ProviderManager providerManager) {
        this.activity = activity;
        this.params = bundle == null ? new Bundle() : bundle.getParams();
        this.pluginManager = pluginManager;
        this.pageData.setAppId(params.getString("appId"));

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        apWebView = new PageWebView();

        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        H5ViewProvider viewProvider = providerManager == null ? null
                : providerManager.<H5ViewProvider>getProvider(H5ViewProvider.class.getName());
        titleView = viewProvider == null ? null : viewProvider.createTitleView(activity);
        if (titleView != null && titleView.getContentView() != null) {
            contentView.addView(titleView.getContentView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        contentView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        apWebView.setWebViewClient(new com.alipay.mobile.nebulacore.web.H5WebViewClient(this));
        apWebView.setWebChromeClient(new com.alipay.mobile.nebulacore.web.H5WebChromeClient(this));
        if (pluginManager != null) {
            pluginManager.initialize(this);
        }
        String url = params.getString("url");
        if (url != null && url.length() > 0) {
            apWebView.loadUrl(url);
        }
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return webView.getUrl() != null ? webView.getUrl() : params.getString("url");
    }

    @Override
    public H5Context getContext() {
        return new H5Context(activity);
    }

    @Override
    public APWebView getWebView() {
        return apWebView;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public H5TitleView getTitleView() {
        return titleView;
    }

    @Override
    public H5Bridge getBridge() {
        return new H5Bridge() {
            @Override
            public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
                sendEvent(action, param);
            }
        };
    }

    @Override
    public H5PageData getPageData() {
        return pageData;
    }

    @Override
    public boolean isNebulaX() {
        return false;
    }

    @Override
    public void sendEvent(final String event, JSONObject data) {
        final String detail = data == null ? "{}" : data.toJSONString();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                apWebView.evaluateJavascript("document.dispatchEvent(new CustomEvent("
                        + JSON.toJSONString(event) + ",{detail:{data:" + detail + "}}));");
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void answer(final String callbackId, final JSONObject result, final boolean keep) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        final String json = result == null ? "{}" : result.toJSONString();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                apWebView.evaluateJavascript("AlipayJSBridge._answer(" + JSON.toJSONString(callbackId) + ","
                        + json + "," + keep + ");");
            }
        });
    }

    /** The page script's entry: hands the call to the plugins on the main thread. */
    public class NativeBridge {
        @JavascriptInterface
        public void call(final String action, final String param, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    JSONObject json;
                    try {
                        json = param == null ? new JSONObject() : JSON.parseObject(param);
                    } catch (Exception e) {
                        json = new JSONObject();
                    }
                    H5Event event = new H5Event(action, json, H5PageImpl.this, activity);
                    event.setId(callbackId);
                    PageBridgeContext context = new PageBridgeContext(callbackId);
                    if (pluginManager == null || !pluginManager.dispatch(event, context)) {
                        context.sendError(event, H5Event.Error.NOT_FOUND);
                    }
                }
            });
        }
    }

    private class PageBridgeContext implements H5BridgeContext {
        private final String callbackId;

        PageBridgeContext(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public boolean sendBridgeResult(JSONObject data) {
            answer(callbackId, data, false);
            return true;
        }

        @Override
        public boolean sendBridgeResult(String key, Object value) {
            JSONObject data = new JSONObject();
            data.put(key, value);
            return sendBridgeResult(data);
        }

        @Override
        public boolean sendBridgeResultWithCallbackKept(JSONObject data) {
            answer(callbackId, data, true);
            return true;
        }

        @Override
        public boolean sendBridgeResultWithCallbackKept(String key, Object value) {
            JSONObject data = new JSONObject();
            data.put(key, value);
            return sendBridgeResultWithCallbackKept(data);
        }

        @Override
        public boolean sendError(int error, String errorMessage) {
            JSONObject data = new JSONObject();
            data.put("error", error);
            data.put("errorMessage", errorMessage);
            return sendBridgeResult(data);
        }

        @Override
        public boolean sendError(H5Event event, H5Event.Error error) {
            return sendError(error.ordinal(), error.name());
        }

        @Override
        public boolean sendSuccess() {
            JSONObject data = new JSONObject();
            data.put("success", true);
            return sendBridgeResult(data);
        }

        @Override
        public boolean sendToWeb(String action, JSONObject param, H5CallBack callback) {
            sendEvent(action, param);
            return true;
        }
    }

    /** The WebView behind the page, with the page's load and progress callbacks. */
    private class PageWebView implements APWebView {
        private APWebViewClient client;
        private APWebChromeClient chromeClient;
        private long startTime;

        @Override
        public void setWebViewClient(APWebViewClient webViewClient) {
            client = webViewClient;
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    startTime = System.currentTimeMillis();
                    if (client != null) {
                        client.onPageStarted(PageWebView.this, url);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.evaluateJavascript(BRIDGE_SCRIPT, null);
                    if (client != null) {
                        client.onPageFinished(PageWebView.this, url, startTime);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    H5Log.e(TAG, "load error " + errorCode + " " + failingUrl);
                    if (client != null) {
                        client.onReceivedError(PageWebView.this, errorCode, description, failingUrl);
                    }
                }
            });
        }

        @Override
        public void setWebChromeClient(APWebChromeClient webChromeClient) {
            chromeClient = webChromeClient;
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (chromeClient != null) {
                        chromeClient.onProgressChanged(PageWebView.this, newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (chromeClient != null) {
                        chromeClient.onReceivedTitle(PageWebView.this, title);
                    }
                }
            });
        }

        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        @Override
        public String getUrl() {
            return webView.getUrl();
        }

        @Override
        public void evaluateJavascript(String script) {
            webView.evaluateJavascript(script, null);
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public WebSettings getSettings() {
            return webView.getSettings();
        }

        @Override
        public void destroy() {
            webView.destroy();
        }
    }
}
