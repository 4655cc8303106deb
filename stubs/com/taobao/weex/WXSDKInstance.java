/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Weex page. Rendering needs the Weex JS engine, which this build does not have: every render
 * reports WX_ERR_JS_FRAMEWORK to the render listener (on the main thread), the error path the
 * containers already handle.
 */
public class WXSDKInstance {
    /** Broadcast action a debugger sends to make open pages render again. */
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private Context mContext;
    private final String mInstanceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private String mBundleUrl;
    private String mTemplate;
    private int mMaxDeepLayer;
    private boolean mDestroyed;
    private final WXPerformance mPerformance = new WXPerformance();

    /** Handles the back key for the page; true when it consumed it. */
    public interface OnBackPressedHandler {
        boolean onBackPressed();
    }

    private final java.util.List<OnBackPressedHandler> mBackPressedHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();
    private int mViewPortWidth = 750;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId.getAndIncrement());
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public WXPerformance getWXPerformance() {
        return mPerformance;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public View getContainerView() {
        return mRenderContainer;
    }

    public View getRootView() {
        return mRenderContainer;
    }

    public void setMaxDeepLayer(int maxDeepLayer) {
        mMaxDeepLayer = maxDeepLayer;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, -1, -1, flag);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            int width, int height, WXRenderStrategy flag) {
        mPerformance.pageName = pageName;
        mBundleUrl = url;
        if (url != null && url.startsWith("file://")) {
            // A local bundle is read here and handed to render, as a downloaded one would be.
            try {
                byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(android.net.Uri.parse(url).getPath()).toPath());
                render(pageName, new Script(new String(bytes, "UTF-8")), options, jsonInitData, flag);
                return;
            } catch (Exception e) {
                Log.e("WXSDKInstance", "read bundle failed: " + url);
            }
        }
        reportNoEngine();
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(pageName, new Script(template), options, jsonInitData, flag);
    }

    /**
     * The width and height are dropped here, while Weex uses them to size the page.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        render(pageName, new Script(template), options, jsonInitData, flag);
    }

    public void render(String pageName, Script script, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mPerformance.pageName = pageName;
        mTemplate = script == null ? null : script.getContent();
        if (options != null && options.get("bundleUrl") instanceof String) {
            mBundleUrl = (String) options.get("bundleUrl");
        }
        reportNoEngine();
    }

    void reportNoEngine() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (listener != null && !mDestroyed) {
                    WXErrorCode code = WXErrorCode.WX_ERR_JS_FRAMEWORK;
                    listener.onException(WXSDKInstance.this, code.getErrorCode(), code.getErrorMsg());
                }
            }
        });
    }

    /** A page event for the JS side; with no JS context running it is only logged. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.d("WXSDKInstance", "global event " + eventName + " on " + mInstanceId);
    }

    void onJSCallback(String callbackId, Object data, boolean keepAlive) {
        Log.d("WXSDKInstance", "callback " + callbackId + " on " + mInstanceId + ": " + data);
    }

    public void registerBackPressedHandler(OnBackPressedHandler handler) {
        if (handler != null) {
            mBackPressedHandlers.add(handler);
        }
    }

    /** Offers the back key to the handlers the page's components registered. */
    public boolean onBackPressed() {
        for (OnBackPressedHandler handler : mBackPressedHandlers) {
            if (handler.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public int getInstanceViewPortWidth() {
        return mViewPortWidth;
    }

    public void setInstanceViewPortWidth(int width) {
        mViewPortWidth = width;
    }

    /**
     * These lifecycle calls do nothing here, whereas Weex passes them on to the page's modules and
     * components.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Here destroy only marks the page, drops its listener and unregisters it, whereas Weex also
     * tears down the page's components and views.
     */
    public synchronized void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            mRenderListener = null;
            WXSDKManager.getInstance().removeInstance(this);
        }
    }
}
