/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.extra.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;
import android.view.View;

import com.uc.webview.export.WebView;

/** WindVane's UC web view: a UC WebView with the same JS bridge as WVWebView. */
public class WVUCWebView extends WebView implements IWVWebView {
    private final WVJsBridge mBridge = new WVJsBridge(this);
    private String mDataOnActive;

    public WVUCWebView(Context context) {
        super(context);
        init();
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(mBridge.javascriptInterface(), "__windvane__");
        WVStandardEventCenter.register(this);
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
