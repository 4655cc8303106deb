// Stand-in for the Nebula H5 container's base class of native views embedded in a page (not served
// by any registry). The container creates one per embed tag, hands it the context and page in
// onCreate, asks it for its view and reports the tag's lifecycle; rendering into a surface is
// declined (onSurfaceDestroyed answers true: the surface may be released).
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class H5BaseEmbedView {
    protected WeakReference<Context> mContext = new WeakReference<Context>(null);
    protected WeakReference<H5Page> mH5Page = new WeakReference<H5Page>(null);

    public void onCreate(Context context, H5Page h5Page) {
        mContext = new WeakReference<Context>(context);
        mH5Page = new WeakReference<H5Page>(h5Page);
    }

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract void triggerPreSnapshot();

    public abstract void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                                 String[] oldParamKeys, String[] oldParamValues);

    public abstract void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                                      int visibility);

    public abstract void onWebViewResume();

    public abstract void onWebViewPause();

    public abstract void onWebViewDestory();

    public abstract void onReceivedMessage(String action, JSONObject data, H5BridgeContext bridgeContext);

    public abstract void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext);

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> changedCallback) {
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    public boolean onSurfaceDestroyed(Surface surface) {
        return true;
    }
}
