/*
 * WebView that owns the bridge plumbing for a web page. It holds a bridge object, a
 * WebEventManager for page-to-native events, a NativeEventManager for native-to-page events and a
 * WebResourceManager that answers page requests. initialize wires these together and installs a
 * default WebBridge, which setBridge may replace; only the bridge present when onCreate runs is
 * exposed to JavaScript. onDestroy clears the event handlers and destroys the WebView.
 */
package com.alipay.mobile.map.web.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alipay.mobile.map.web.tools.AppUtils;

@SuppressLint("JavascriptInterface")
public class WebFrame extends WebView implements Frame {
    protected Bridge mBridge;
    protected String mBridgeToken;

    protected NativeEventManager mNativeEventManager;
    protected WebEventManager mWebEventManager;
    protected WebResourceManager mWebResourceManager;
    protected WebFrameClient mWebFrameClient;
    protected WebFrameChromeClient mWebFrameChromeClient;

    protected WebWorker mWebWorker;

    public WebFrame(Context context) {
        super(context);
        initialize();
    }

    public WebFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WebFrame(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initialize();
    }

    protected void initialize() {
        // Built from a freshly obtained id and returned by getBridgeToken.
        mBridgeToken = "session_" + WebID.INSTANCE.obtainID() + "_";

        mWebFrameChromeClient = new WebFrameChromeClient(this);
        mWebFrameClient = new WebFrameClient(this);
        setWebViewClient(mWebFrameClient);
        setWebChromeClient(mWebFrameChromeClient);

        // The worker is added first, so it is the first router the resource manager holds.
        mWebWorker = new WebWorker();
        mWebResourceManager = new WebResourceManager();
        mWebResourceManager.add(mWebWorker);

        mNativeEventManager = new NativeEventManager();
        WebEventManager webEventManager = new WebEventManager();
        // The native event manager is registered as a dispatcher, so it receives page events for
        // the actions it declares.
        webEventManager.add(mNativeEventManager);
        setWebEventManager(webEventManager);
        setBridge(new WebBridge(this));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript must be on for the bridge to work; caching stays off unless a caller changes
        // it later.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    public void setOnlyLoadFileUrl(boolean onlyLoadFileUrl) {
        mWebFrameClient.setOnlyLoadFileUrl(onlyLoadFileUrl);
    }

    public void onCreate() {
        // Remote debugging of the page follows the app's debug flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppUtils.isDebug());
        }
        // The interface is added only from API 17 up, where only annotated methods are reachable
        // from JavaScript; below that the bridge is not exposed.
        if (mBridge.hasJavascriptInterface() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(mBridge, mBridge.name());
        }
    }

    public void onDestroy() {
        if (mWebEventManager != null) {
            mWebEventManager.clear();
        }
        clearHistory();
        destroy();
    }

    public void add(WebEventDispatcher webEventDispatcher) {
        if (mWebEventManager != null) {
            mWebEventManager.add(webEventDispatcher);
        }
    }

    public void add(WebResourceRouter webResourceRouter) {
        if (mWebResourceManager != null) {
            mWebResourceManager.add(webResourceRouter);
        }
    }

    @Override
    public WebResourceResponse route(WebView webView, String url) {
        if (mWebResourceManager != null) {
            return mWebResourceManager.route(webView, url);
        }
        return null;
    }

    @Override
    public NativeEventManager getNativeEventManager() {
        return mNativeEventManager;
    }

    @Override
    public WebEventManager getWebEventManager() {
        return mWebEventManager;
    }

    @Override
    public void setWebEventManager(WebEventManager webEventManager) {
        // The old manager is cleared, so its dispatchers receive no further events from it.
        if (mWebEventManager != null) {
            mWebEventManager.clear();
        }
        mWebEventManager = webEventManager;
    }

    @Override
    public Bridge getBridge() {
        return mBridge;
    }

    @Override
    public void setBridge(Bridge bridge) {
        // Detaching the old bridge leaves its frame null, so an old WebBridge's sendToWeb returns
        // without sending.
        if (mBridge != null) {
            mBridge.setFrame(null);
        }
        mBridge = bridge;
        if (mBridge == null) return;
        mBridge.setFrame(this);
    }

    @Override
    public String getBridgeToken() {
        return mBridgeToken;
    }

    @Override
    public WebView getWebView() {
        return this;
    }
}
