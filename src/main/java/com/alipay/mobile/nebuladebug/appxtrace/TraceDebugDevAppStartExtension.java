/*
 * Marks the configured app for trace debugging and points the trace engine at its websocket
 * address. onAppStart builds a fresh TraceDebugConfig and sets the isTraceDebug and channelId
 * start params. onActivityHelperOnCreateFinished writes the same params into the activity's start
 * bundle. onAppResume sets the engine's address when it is not already connected. The two later
 * hooks return early while config is null, so they depend on onAppStart having run first.
 */
package com.alipay.mobile.nebuladebug.appxtrace;

import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class TraceDebugDevAppStartExtension implements ActivityHelperOnCreateFinishedPoint, AppResumePoint, AppStartPoint {
    private static final String TAG = "tracedev_AppxTrace:";
    /**
     * Set in onAppStart and read by the two later hooks.
     */
    private TraceDebugConfig config;

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onAppStart(App app) {
        // Rebuilt on every app start, so each start sees the current dev settings.
        config = new TraceDebugConfig();
        if (!config.isEnabled()) return;
        H5Log.d(TAG, "onAppStart");
        String appId = app.getAppId();
        if (appId == null) return;
        // App ids are compared case-sensitively against the configured id.
        if (appId.equals(config.getAppId())) {
            app.getStartParams().putBoolean("isTraceDebug", true);
            app.getStartParams().putString("channelId", "channelId");
            H5Log.d(TAG, "Appx Trace inject start params success.");
        }
    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity fragmentActivity, StartClientBundle startClientBundle) {
        if (config == null || !config.isEnabled()) return;
        H5Log.d(TAG, "onActivityHelperOnCreateFinished");
        String appId = app.getAppId();
        if (appId == null) return;
        if (appId.equals(config.getAppId())) {
            // The same keys are written into the start-client bundle's params, covering the path
            // that passes through the activity helper.
            startClientBundle.startParams.putBoolean("isTraceDebug", true);
            startClientBundle.startParams.putString("channelId", "channelId");
            H5Log.d(TAG, "Appx Trace inject start params success.");
        }
    }

    @Override
    public void onAppResume(App app) {
        if (config == null || !config.isEnabled()) return;
        H5Log.d(TAG, "onAppResume");
        TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
        // An engine that is already connected is left alone, so a live session's address is not
        // overridden.
        if (engine.isConnected()) return;
        // The address is forced only when H5Utils.isDebug() reports true.
        if (H5Utils.isDebug()) {
            String appId = app.getAppId();
            H5Log.d(TAG, "appId: "+config.getAppId());
            if (appId == null) return;
            if (appId.equals(config.getAppId())) {
                engine.forceSetWebSocketAddr(config.getWebSocketAddr());
                H5Log.d(TAG, "forceSetWebSocketAddr: "+config.getWebSocketAddr());
            }
        }
    }
}
