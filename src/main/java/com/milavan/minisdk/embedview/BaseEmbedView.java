package com.milavan.minisdk.embedview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A native view embedded in a mini-app page, on the WindVane embed view: the page's "render" call
 * hands over the view's attributes, any other call is a message, and events go back to the page
 * by name. Pause and resume of the page reach the view as onWebViewPause and onWebViewResume.
 */
public abstract class BaseEmbedView extends android.taobao.windvane.embed.BaseEmbedView {

    private static final String ACTION_RENDER = "render";

    public abstract View getCNView(int cnId, int surfaceId, String url, String viewName, Map<String, String> param);

    public abstract String getCNType();

    public abstract void onCNReceivedMessage(String type, JSONObject param, EmbedResponse response);

    public abstract void onCNReceivedRender(JSONObject attrs, EmbedResponse response);

    @Override
    protected View generateView(Context context) {
        return getCNView(0, 0, webView == null ? null : webView.getUrl(), getCNType(), new HashMap<String, String>());
    }

    @Override
    protected String getViewType() {
        return getCNType();
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        JSONObject param = TextUtils.isEmpty(params) ? new JSONObject() : JSON.parseObject(params);
        EmbedResponse response = new EmbedResponse(callback);
        if (ACTION_RENDER.equals(action)) {
            onCNReceivedRender(param, response);
        } else {
            onCNReceivedMessage(action, param, response);
        }
        return true;
    }

    /** Raises the event on the page; the callback hears that it went out. */
    public void sendEvent(String eventName, JSONObject data, IEmbedCallback callback) {
        if (webView == null) {
            return;
        }
        webView.fireEvent(eventName, data == null ? "{}" : data.toJSONString());
        if (callback != null) {
            callback.onResponse(new JSONObject());
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWebViewPause() {
    }

    public void onWebViewResume() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onWebViewPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onWebViewResume();
    }
}
