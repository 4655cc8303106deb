/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A MUS page instance. It keeps its bundle, environment and render listener; with no JS engine in
 * this build a render shows the splash view (or an empty view) and reports a render failure.
 */
public class MUSInstance extends MUSDKInstance {

    public static final int ERROR_NO_ENGINE = 11;

    private final MUSInstanceConfig config;
    private final Map<String, String> instanceEnv = new HashMap<>();
    private final Map<String, Object> monitorInfo = new HashMap<>();
    private IWeexRenderListener renderListener;
    private byte[] bundle;
    private Uri bundleUri;
    private boolean destroyed;

    MUSInstance(Context context, MUSInstanceConfig config) {
        super(context);
        this.config = config == null ? new MUSInstanceConfig() : config;
    }

    public void registerRenderListener(IWeexRenderListener listener) {
        renderListener = listener;
    }

    public void removeRenderListener() {
        renderListener = null;
    }

    public void addInstanceEnv(String key, String value) {
        instanceEnv.put(key, value);
    }

    public Map<String, Object> getMonitorInfo() {
        return monitorInfo;
    }

    public void initWithData(byte[] bundle, Uri bundleUri) {
        this.bundle = bundle;
        this.bundleUri = bundleUri;
        monitorInfo.put("bundleUrl", String.valueOf(bundleUri));
        monitorInfo.put("bundleSize", bundle == null ? 0 : bundle.length);
    }

    /** Shows the splash (or an empty) view, then reports that no JS engine could run the bundle. */
    public void render(JSONObject data, Map<String, Object> bundleParams) {
        if (destroyed) {
            return;
        }
        IMUSOnCreateViewListener viewListener = config.getOnCreateViewListener();
        if (viewListener != null) {
            android.view.View view = config.getSplashView() == null ? null
                    : config.getSplashView().createSplashView(getContext(), null);
            if (view == null) {
                view = new FrameLayout(getContext());
            }
            if (config.isOpaque()) {
                view.setBackgroundColor(Color.WHITE);
            }
            viewListener.onCreateView(view);
        }
        if (renderListener != null) {
            renderListener.onRenderFailed(this, ERROR_NO_ENGINE,
                    "no JS engine in this build: " + bundleUri + " (" + (bundle == null ? 0 : bundle.length) + " bytes) not run", true);
        }
    }

    public void fireEvent(int nodeId, String eventName, JSONObject params) {
        Log.d("MUSInstance", "event " + eventName + " to node " + nodeId + " on " + getInstanceId() + ": " + params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
        if (renderListener != null && !destroyed) {
            renderListener.onForeground(this);
        }
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (renderListener != null) {
            renderListener.onDestroyed(this);
        }
    }
}
