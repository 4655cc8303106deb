/*
 * Stands in for the Weex analyzer's page delegate (a debugging overlay that the Weex SDK ships
 * apart and no registry serves). It follows the page's life cycle and logs render outcomes; it adds
 * no overlay view and takes no keys.
 */
package com.milavan.one.hybrid.weex.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.android.log.CNLog;
import com.taobao.weex.WXSDKInstance;

public class WXAnalyzerDelegate {
    private static final String TAG = "WXAnalyzer";

    private final Context context;

    public WXAnalyzerDelegate(Context context) {
        this.context = context;
    }

    public void onCreate() {
        CNLog.d(TAG, "page created: " + context.getClass().getSimpleName());
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        CNLog.d(TAG, "render success: " + (instance == null ? null : instance.getBundleUrl()));
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        CNLog.e(TAG, "render error " + errCode + ": " + msg);
    }

    /** A view to show in place of the rendered one, or null to keep it. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return null;
    }

    /** True when the key was taken by the analyzer. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
