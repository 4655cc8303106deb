/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the live instances and the adapters, and routes module callbacks to their instance. */
public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private InitConfig mInitConfig = new InitConfig.Builder().build();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void setInitConfig(InitConfig config) {
        mInitConfig = config == null ? new InitConfig.Builder().build() : config;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mInitConfig.getImgAdapter();
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return mInitConfig.getUtAdapter();
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return mInitConfig.getHttpAdapter();
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public void callback(String instanceId, String callbackId, Object data) {
        callback(instanceId, callbackId, data, false);
    }

    /** Hands a module's result for the JS callback callbackId to its instance. */
    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        // The data only reaches the instance's log here, while Weex sends it through its bridge to
        // the JS callback.
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.onJSCallback(callbackId, data, keepAlive);
        }
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    void notifyFrameworkMissing() {
        for (WXSDKInstance instance : new ArrayList<>(mInstances.values())) {
            instance.reportNoEngine();
        }
    }
}
