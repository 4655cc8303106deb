/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.weex.config.WeexInstanceConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One Weex 2 page. Running it needs the Weex 2 JS engine, which this build does not have: render
 * reports onEngineException to the listeners (on the main thread), the error path the containers
 * already handle.
 */
public class WeexInstance {
    private final Context mContext;
    private final String mUrl;
    private final WeexInstanceMode mMode;
    private final WeexRenderType mRenderType;
    private final WeexInstanceConfig mConfig;
    private final List<WeexInstanceListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mRootView;
    private String mBundleUrl;
    private byte[] mData;
    private boolean mDestroyed;

    WeexInstance(Context context, String url, WeexInstanceMode mode, WeexRenderType renderType, WeexInstanceConfig config) {
        mContext = context;
        mUrl = url;
        mMode = mode;
        mRenderType = renderType;
        mConfig = config;
        mRootView = new FrameLayout(context);
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl != null ? mBundleUrl : mUrl;
    }

    public WeexInstanceMode getMode() {
        return mMode;
    }

    public WeexRenderType getRenderType() {
        return mRenderType;
    }

    public WeexInstanceConfig getConfig() {
        return mConfig;
    }

    public View getRootView() {
        return mRootView;
    }

    public void addInstanceListener(WeexInstanceListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeInstanceListener(WeexInstanceListener listener) {
        mListeners.remove(listener);
    }

    public void initWithURL(String url) {
        mBundleUrl = url;
    }

    public void initWithData(byte[] data, String url) {
        mData = data;
        mBundleUrl = url;
    }

    public void render(Object initData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                for (WeexInstanceListener listener : mListeners) {
                    listener.onEngineException(WeexInstance.this, WeexErrorType.ENGINE_ERROR,
                            "weex2 engine unavailable: " + getBundleUrl());
                }
            }
        });
    }

    /** An event for the page's JS; no JS context runs in this build, so it is only logged. */
    public void dispatchEvent(WeexEventTarget target, String type, WeexValue data) {
        Log.d("WeexInstance", "event " + type + " to " + target + ": " + data);
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (WeexInstanceListener listener : mListeners) {
            listener.onDestroyed(this);
        }
        mListeners.clear();
    }
}
