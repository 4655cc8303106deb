// Stand-in for the Beehive RTC room's embed-view base (not served by any registry): an embed view
// whose callbacks do nothing unless a subclass overrides them.
package com.alipay.mobile.beehive.rtcroom.h5;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

public abstract class BeeBaseEmbedView extends H5BaseEmbedView {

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
    }

    @Override
    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
    }
}
