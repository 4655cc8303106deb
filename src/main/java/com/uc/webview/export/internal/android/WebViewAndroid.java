/*
 * Adapts the platform android.webkit.WebView to IWebView by owning a private subclass,
 * WebViewAndroidInner, and forwarding calls to it. Platform objects such as back/forward lists,
 * hit-test results, settings and download listeners are wrapped in export-side adapters on the way
 * out, and null results stay null. Clients are wrapped so callbacks report the export WebView. An
 * optional IWebViewOverride set through setOverrideObject takes over the inner view's drawing,
 * scrolling, touch, layout, visibility, configuration and destroy hooks. The override reaches the
 * platform behaviour through the super* methods, which never consult it. Calls that need a newer
 * API level check Build.VERSION.SDK_INT first; some are made by reflection.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;

import com.taobao.verify.Verifier;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.annotations.Jni;
import com.uc.webview.export.internal.interfaces.ICommonExtension;
import com.uc.webview.export.internal.interfaces.IUCExtension;
import com.uc.webview.export.internal.interfaces.IWebView;
import com.uc.webview.export.internal.interfaces.IWebViewOverride;
import com.uc.webview.export.internal.utility.ReflectionUtils;

import java.util.Map;

public class WebViewAndroid implements IWebView {

    /**
     * The export-side WebView handed to every client wrapper, so platform callbacks report that
     * view rather than innerView.
     */
    private WebView webView;
    /**
     * The platform view that does the real work; getView returns it for placement in a layout.
     */
    private WebViewAndroidInner innerView;
    /**
     * Null until setOverrideObject is called. While it is null, every hook in WebViewAndroidInner
     * falls through to the platform implementation.
     */
    private IWebViewOverride overrideObject;

    public WebViewAndroid(Context context, WebView view) {
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        webView = view;
        innerView = new WebViewAndroidInner(context);
        // Installs a wrapper around a fresh default WebViewClient, so the inner view has a client
        // wrapper even if setWebViewClient is never called.
        innerView.setWebViewClient(new WebViewClientWrapper(view, new WebViewClient()));
    }

    @Override
    public void setOverrideObject(IWebViewOverride overrideObject) {
        // Takes effect on the next hook the inner view receives; passing null restores the
        // platform behaviour for all hooks.
        this.overrideObject = overrideObject;
    }

    @Override
    public IWebViewOverride getOverrideObject(){
        return overrideObject;
    }

    @Override
    public View getView() {
        return innerView;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        innerView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return innerView.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return innerView.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return innerView.canGoForward();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        innerView.clearCache(includeDiskFiles);
    }

    /**
     * Does nothing, and onCleared is never run.
     */
    @Override
    public void clearClientCertPreferences(Runnable onCleared) {
    }

    @Override
    public void clearFormData() {
        innerView.clearFormData();
    }

    @Override
    public void clearHistory() {
        innerView.clearHistory();
    }

    @Override
    public void clearMatches() {
        innerView.clearMatches();
    }

    @Override
    public void clearSslPreferences() {
        innerView.clearSslPreferences();
    }

    @Override
    public com.uc.webview.export.WebBackForwardList copyBackForwardListInner() {
        // Adapter wrapping turns a platform list into the export type; a null platform result is
        // returned as null rather than wrapped.
        WebBackForwardList list = innerView.copyBackForwardList();
        return list != null ? new WebBackForwardListAdapter(list) : null;
    }

    @Override
    public void documentHasImages(Message response) {
        innerView.documentHasImages(response);
    }

    @Override
    public void findAllAsync(String searchString) {
        // findAllAsync is resolved by name at run time and only on API 16 or later; on API 15, for
        // example, the call returns without searching.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 16) {
            ReflectionUtils.invoke(innerView, "findAllAsync", new Class<?>[]{String.class}, new Object[]{searchString});
        }
    }

    @Override
    public void findNext(boolean forward) {
        innerView.findNext(forward);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        innerView.flingScroll(vx, vy);
    }

    @Override
    public SslCertificate getCertificate() {
        return innerView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return innerView.getContentHeight();
    }

    @Override
    public Bitmap getFavicon() {
        return innerView.getFavicon();
    }

    @Override
    public IHitTestResult getHitTestResultInner() {
        android.webkit.WebView.HitTestResult result = innerView.getHitTestResult();
        return result != null ? new HitTestResultAdapter(result) : null;
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return innerView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public String getOriginalUrl() {
        return innerView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return innerView.getProgress();
    }

    @Override
    public float getScale() {
        return innerView.getScale();
    }

    @Override
    public String getTitle() {
        return innerView.getTitle();
    }

    @Override
    public String getUrl() {
        return innerView.getUrl();
    }

    @Override
    public void goBack() {
        innerView.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        innerView.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        innerView.goForward();
    }

    @Override
    public void invokeZoomPicker() {
        innerView.invokeZoomPicker();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        innerView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        innerView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        innerView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        innerView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void onPause() {
        innerView.onPause();
    }

    @Override
    public void onResume() {
        innerView.onResume();
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return innerView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return innerView.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return innerView.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return innerView.pageUp(top);
    }

    @Override
    public void pauseTimers() {
        innerView.pauseTimers();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        innerView.postUrl(url, postData);
    }

    @Override
    public void reload() {
        innerView.reload();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void removeJavascriptInterface(String name) {
        // On API 10 and below nothing is removed, so the interface stays reachable from page
        // JavaScript.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 11) {
            innerView.removeJavascriptInterface(name);
        }
    }

    @Override
    public WebSettings getSettingsInner() {
        return new WebSettingsAdapter(innerView.getSettings());
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        innerView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void requestImageRef(Message msg) {
        innerView.requestImageRef(msg);
    }

    @Override
    public com.uc.webview.export.WebBackForwardList restoreStateInner(Bundle inState) {
        WebBackForwardList list = innerView.restoreState(inState);
        return list == null ? null : new WebBackForwardListAdapter(list);
    }

    @Override
    public void resumeTimers() {
        innerView.resumeTimers();
    }

    @Override
    public com.uc.webview.export.WebBackForwardList saveStateInner(Bundle outState) {
        WebBackForwardList list = innerView.saveState(outState);
        return list == null ? null : new WebBackForwardListAdapter(list);
    }

    @Override
    public void setBackgroundColor(int color) {
        innerView.setBackgroundColor(color);
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        // Null is passed straight through to clear the platform listener instead of wrapping null.
        if (listener == null) {
            innerView.setDownloadListener(null);
        } else {
            innerView.setDownloadListener(new DownloadListenerAdapter(listener));
        }
    }

    /**
     * The listener is ignored, so find results are never reported through it.
     */
    @Override
    public void setFindListener(WebView.FindListener listener) {
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        innerView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        innerView.setInitialScale(scaleInPercent);
    }

    @TargetApi(11)
    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Layer types exist only from API 11, so on older devices the request is dropped silently.
        if (Build.VERSION.SDK_INT >= 11) {
            innerView.setLayerType(layerType, paint);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        innerView.setLayoutParams(params);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        innerView.setNetworkAvailable(networkUp);
    }

    /**
     * The mode is ignored; the inner view keeps its platform default.
     */
    @Override
    public void setOverScrollMode(int mode) {
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        return innerView.isVerticalScrollBarEnabled();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        innerView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public boolean isHorizontalScrollBarEnabled() {
        return innerView.isHorizontalScrollBarEnabled();
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        innerView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        innerView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void stopLoading() {
        innerView.stopLoading();
    }

    @Override
    public boolean zoomIn() {
        return innerView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return innerView.zoomOut();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A null client is replaced with a default WebViewClient, so the inner view always gets a
        // wrapper. setWebChromeClient below clears the platform client instead.
        if (client == null) {
            client = new WebViewClient();
        }
        innerView.setWebViewClient(new WebViewClientWrapper(webView, client));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Unlike setWebViewClient, null here removes the platform chrome client entirely.
        if (client == null) {
            innerView.setWebChromeClient(null);
        } else {
            innerView.setWebChromeClient(new WebChromeClientWrapper(webView, client));
        }
    }

    @Deprecated
    @Override
    public int findAll(String searchString) {
        return innerView.findAll(searchString);
    }

    @Override
    public void setScrollBarStyle(int style) {
        innerView.setScrollBarStyle(style);
    }

    @Override
    public void evaluateJavascript(String expression, ValueCallback<String> resultCallback) {
        // Called by reflection only on API 19 or later; on older devices the script is not run and
        // resultCallback is never invoked.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 19) {
            ReflectionUtils.invoke(innerView, "evaluateJavascript", new Class<?>[]{String.class, ValueCallback.class}, new Object[]{expression, resultCallback});
        }
    }

    /**
     * Exposes a platform HitTestResult through IHitTestResult; type and extra are read live from
     * the wrapped result on each call.
     */
    private final class HitTestResultAdapter implements IHitTestResult {

        private android.webkit.WebView.HitTestResult result;

        private HitTestResultAdapter(android.webkit.WebView.HitTestResult result) {
            // Never true; only keeps the Verifier class referenced.
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.result = result;
        }

        @Override
        public final int getType() {
            return result.getType();
        }

        @Override
        public final String getExtra() {
            return result.getExtra();
        }
    }

    /**
     * Platform WebView subclass whose overridden hooks test overrideObject on every call. When it
     * is set, the matching core* method on the override runs and the platform implementation is
     * skipped. The final super*2 methods call the platform implementation unconditionally, which
     * lets the override delegate back without re-entering itself.
     */
    private class WebViewAndroidInner extends android.webkit.WebView {

        WebViewAndroidInner(Context context) {
            super(context);
            // Never true; only keeps the Verifier class referenced.
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            // Password saving is turned off on every new inner view before any caller can reach
            // its settings.
            getSettings().setSavePassword(false);
        }

        @Override
        public void computeScroll() {
            if (overrideObject != null) {
                overrideObject.coreComputeScroll();
            } else {
                super.computeScroll();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (overrideObject != null) {
                overrideObject.coreOnConfigurationChanged(newConfig);
            } else {
                super.onConfigurationChanged(newConfig);
            }
        }

        @Override
        public void onVisibilityChanged(View changedView, int visibility) {
            if (overrideObject != null) {
                overrideObject.coreOnVisibilityChanged(changedView, visibility);
            } else {
                super.onVisibilityChanged(changedView, visibility);
            }
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (overrideObject != null) {
                overrideObject.coreOnScrollChanged(l, t, oldl, oldt);
            } else {
                super.onScrollChanged(l, t, oldl, oldt);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The override's return value is used as the dispatch result, so returning false there
            // tells the parent view the touch was not consumed.
            return overrideObject != null ? overrideObject.coreDispatchTouchEvent(ev) : super.dispatchTouchEvent(ev);
        }

        @Override
        public void draw(Canvas canvas) {
            if (overrideObject != null) {
                overrideObject.coreDraw(canvas);
            } else {
                super.draw(canvas);
            }
        }

        /**
         * With an override set, the platform destroy only happens if the override calls
         * superDestroy; the outer destroy() also arrives here.
         */
        @Override
        public void destroy() {
            if (overrideObject != null) {
                overrideObject.coreDestroy();
            } else {
                super.destroy();
            }
        }

        @Override
        public void setVisibility(int visibility) {
            if (overrideObject != null) {
                overrideObject.coreSetVisibility(visibility);
            } else {
                super.setVisibility(visibility);
            }
        }

        /**
         * Returns false for every action without calling the platform implementation or the
         * override.
         */
        @Override
        @Jni
        public boolean performAccessibilityAction(int action, Bundle arguments) {
            return false;
        }

        @Override
        public void requestLayout() {
            if (overrideObject != null) {
                overrideObject.coreRequestLayout();
            } else {
                super.requestLayout();
            }
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public boolean overScrollBy(int deltaX, int deltaY,
                                    int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent) {
            // Returns false on API 8 and below without consulting the override or the platform;
            // from API 9 it follows the same override-or-super choice as the other hooks.
            return Build.VERSION.SDK_INT >= 9 ? (overrideObject != null ? overrideObject.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent) : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)) : false;
        }


        /**
         * The super*2 methods call straight into android.webkit.WebView. They are reached only
         * through the outer super* methods, so a core* method can use them without looping back
         * into itself.
         */
        public final void superComputeScroll2() {
            super.computeScroll();
        }

        public final void superOnConfigurationChanged2(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        public final void superOnVisibilityChanged2(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
        }

        public final void superOnScrollChanged2(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }

        public final boolean superDispatchTouchEvent2(MotionEvent ev) {
            return super.dispatchTouchEvent(ev);
        }

        public final void superDraw2(Canvas canvas) {
            super.draw(canvas);
        }

        public final void superDestroy2() {
            super.destroy();
        }

        public final void superSetVisibility2(int visibility) {
            super.setVisibility(visibility);
        }

        public final void superRequestLayout2() {
            super.requestLayout();
        }

        public final boolean superOverScrollBy2(int deltaX, int deltaY,
                                    int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    @Override
    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean canZoomIn() {
        // Below API 11 it reports false rather than querying the platform, so zoom controls built
        // on it appear disabled there.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 11) {
            return innerView.canZoomIn();
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    @Deprecated
    public boolean canZoomOut() {
        // Same API 11 gate as canZoomIn; on API 10, for example, it returns false.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 11) {
            return innerView.canZoomOut();
        } else {
            return false;
        }
    }

    @Override
    @Deprecated
    public Picture capturePicture() {
        return innerView.capturePicture();
    }

    @Override
    public ICommonExtension getCommonExtension() {
        // This adapter serves as its own common extension, so calls through it reach the same
        // innerView.
        return this;
    }

    @Override
    public IUCExtension getUCExtension() {
        // There is no UC extension on the platform path; callers must handle null.
        return null;
    }

    @Override
    public void notifyForegroundChanged(boolean b) {}

    @Override
    public boolean isInOverScrollMoving() {
      // Always false; over-scroll state is not tracked on the platform path.
      return false;
    }

    @Override
    public void destroy() {
        // Goes through WebViewAndroidInner.destroy, so an installed override decides whether the
        // platform view is actually destroyed.
        innerView.destroy();
    }

    /**
     * The super* methods call the platform implementation directly, bypassing overrideObject; they
     * exist for override code that wants the default behaviour.
     */
    @Override
    public void superComputeScroll() {
        innerView.superComputeScroll2();
    }

    @Override
    public void superOnConfigurationChanged(Configuration newConfig) {
        innerView.superOnConfigurationChanged2(newConfig);
    }

    @Override
    public void superOnVisibilityChanged(View changedView, int visibility) {
        innerView.superOnVisibilityChanged2(changedView, visibility);
    }

    @Override
    public void superOnScrollChanged(int l, int t, int oldl, int oldt) {
        innerView.superOnScrollChanged2(l, t, oldl, oldt);
    }

    @Override
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return innerView.superDispatchTouchEvent2(ev);
    }

    @Override
    public void superDraw(Canvas canvas) {
        innerView.superDraw2(canvas);
    }

    @Override
    public void superDestroy() {
        innerView.superDestroy2();
    }

    @Override
    public void superSetVisibility(int visibility) {
        innerView.superSetVisibility2(visibility);
    }

    @Override
    public void superRequestLayout() {
        innerView.superRequestLayout2();
    }

    @Override
    public boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return innerView.superOverScrollBy2(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        innerView.setOnLongClickListener(listener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        innerView.setOnTouchListener(listener);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        innerView.setOnKeyListener(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The inner view does not override key dispatch, so key events reach the platform
        // regardless of overrideObject.
        return innerView.dispatchKeyEvent(event);
    }

    /**
     * The flag is ignored on the platform path.
     */
    @Override
    public void setDropDownOverScrollEnabled(boolean enable) {

    }
}
