// Stand-in for the Beehive live-player worker (not served by any registry). There is no live
// player engine in this build: the worker's view is a plain black frame, and every render or
// control call the page sends fails through its bridge context.
package com.alipay.mobile.beehive.video.h5;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

public class H5BeeLivePlayerViewWorker extends H5BaseEmbedView {
    private final boolean rRtcMode;
    private View view;

    public H5BeeLivePlayerViewWorker(boolean rRtcMode) {
        this.rRtcMode = rRtcMode;
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        if (view == null && mContext.get() != null) {
            view = new FrameLayout(mContext.get());
            view.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    @Override
    public void triggerPreSnapshot() {
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params) {
        view = null;
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                        String[] oldParamKeys, String[] oldParamValues) {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                             int visibility) {
    }

    @Override
    public void onWebViewResume() {
    }

    @Override
    public void onWebViewPause() {
    }

    @Override
    public void onWebViewDestory() {
    }

    @Override
    public void onReceivedMessage(String action, JSONObject data, H5BridgeContext bridgeContext) {
        fail(bridgeContext);
    }

    @Override
    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
        fail(bridgeContext);
    }

    private void fail(H5BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.sendError(H5Event.Error.UNKNOWN_ERROR.ordinal(),
                    rRtcMode ? "no R-RTC player engine" : "no live player engine");
        }
    }
}
