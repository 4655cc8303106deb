/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * WindVane's web view: an android.webkit.WebView with the JS bridge. Pages call
 * window.__windvane__.call(plugin, action, params, callbackId); the call reaches the plugin
 * registered under that name, and replies go back through WVCallBackContext as script.
 */
public class WVWebView extends WebView implements IWVWebView {
    private final WVJsBridge mBridge = new WVJsBridge(this);
    private String mDataOnActive;
    private final WVUIModel mUIModel = new WVUIModel(this);

    public WVWebView(Context context) {
        super(context);
        init();
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(mBridge.javascriptInterface(), "__windvane__");
        WVStandardEventCenter.register(this);
        setWebViewClient(new WVWebViewClient(getContext()));
        setWebChromeClient(new WVWebChromeClient());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void evaluateJavascript(String script) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final String s = script;
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(s);
                }
            });
            return;
        }
        if (script.startsWith("javascript:")) {
            script = script.substring("javascript:".length());
        }
        evaluateJavascript(script, null);
    }

    @Override
    public void fireEvent(String eventName, String data) {
        evaluateJavascript(WVJsBridge.fireEventScript(eventName, data));
    }

    public void fireEvent(String eventName) {
        fireEvent(eventName, "{}");
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        mDataOnActive = data;
    }

    public WVUIModel getWvUIModel() {
        return mUIModel;
    }

    /** Closes the long-press image menu; this web view shows none, so nothing is open. */
    public void closeLongPressSaveImage() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mBridge.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBridge.onResume();
    }

    @Override
    public void onPause() {
        mBridge.onPause();
        super.onPause();
    }

    @Override
    public void destroy() {
        mBridge.onDestroy();
        super.destroy();
    }
}
