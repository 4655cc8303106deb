/*
 * Provides the same publish/subscribe event bus to pages in the weex_framework MUS runtime, using
 * the owning instance's UI context as the Context. fireEvent wraps the payload in an Intent named
 * after the event and replies once to its caller. registerEventListener stores callbacks per name
 * in mCallbacks and registers the shared receiver for new names, and FusionBroadcastReceiver
 * answers every stored callback for a matching action. Unsubscribing removes a name entirely and
 * rebuilds the receiver's filters from the names left, while the Activity's destroy event clears
 * everything.
 */
package com.milavan.station.bridge.broadcast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fusion BroadCast Module
 * 封装广播
 */
@SuppressLint("RestrictedApi")
public class MUSBroadcastEventModule extends MUSModule {
    public static final String TAG = "WX2BroadcastEventModule";
    public static final String REGISTER_TAG = "BroadcastEventModule";
    private final static String EVENT = "event";
    private final static String DATA = "data";

    private final Map<String, List<MUSCallback>> mCallbacks = new HashMap<>();
    private final FusionBroadcastReceiver mReceiver = new FusionBroadcastReceiver();
    private final LifecycleListener mLifecycleListener = new LifecycleListener();

    /**
     * If getUIContext throws or is not a FragmentActivity, no destroy hook is attached;
     * registerBroadcast here does not attach it later, so subscriptions are then cleared only
     * through unregisterEventListener.
     */
    public MUSBroadcastEventModule(String moduleName, MUSDKInstance musdkInstance) {
        super(moduleName, musdkInstance);
        try {
            if (getInstance().getUIContext() instanceof FragmentActivity) {
                ((FragmentActivity) getInstance().getUIContext()).getLifecycle().addObserver(mLifecycleListener);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    private void registerBroadcast(String event) {
        LocalBroadcastManager.getInstance(getInstance().getUIContext()).registerReceiver(mReceiver, new IntentFilter(event));
    }

    private void unregisterBroadcast() {
        // Removes every filter of the receiver at once, which unregisterEventListener uses to
        // rebuild the remaining ones.
        LocalBroadcastManager.getInstance(getInstance().getUIContext()).unregisterReceiver(mReceiver);
    }

    /**
     * On ON_DESTROY, stops delivery, empties every list, resets the map and detaches itself.
     */
    private class LifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner source) {
            unregisterBroadcast();
            for (List<MUSCallback> callbackContextList : mCallbacks.values()) {
                if (callbackContextList != null) {
                    callbackContextList.clear();
                }
            }
            mCallbacks.clear();
            source.getLifecycle().removeObserver(mLifecycleListener);
        }
    }

    private class FusionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String event_name = intent.getAction();
                // Names without a subscriber list are skipped.
                if (mCallbacks.get(event_name) != null
                        && intent.getExtras() != null) {
                    // Reads the payload that fireEvent stores under "data", whatever its type.
                    Object eventData = intent.getExtras().get(DATA);
                    List<MUSCallback> callbackContexts = mCallbacks.get(event_name);
                    if (callbackContexts != null) {
                        for (MUSCallback callbackContext : callbackContexts) {
                            JSONObject result = new JSONObject();
                            result.put("success", true);
                            result.put("data", eventData);
                            // invokeAndKeepAlive keeps the callback usable, so it fires again on
                            // each later event, unlike the single invoke that fireEvent uses.
                            callbackContext.invokeAndKeepAlive(result);
                            new StringBuilder().append("invokeAndKeepAlive: ")
                                    .append(result.toJSONString());
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送消息
     */
    @MUSMethod
    public void fireEvent(JSONObject params, MUSCallback callback) {
        // Replies to the caller either way: success true once the broadcast is queued, or success
        // false with a message when params is null.
        if (params != null) {
            String eventName = params.getString(EVENT);
            Object eventData = params.get(DATA);
            Intent intent = new Intent(eventName);
            intent.putExtra(EVENT, eventName);
            // fastjson values such as JSONObject, strings and numbers are Serializable; an absent
            // "data" stores null.
            intent.putExtra(DATA, (Serializable) eventData);
            LocalBroadcastManager.getInstance(getInstance().getUIContext()).sendBroadcast(intent);
            JSONObject retArg = new JSONObject();
            retArg.put("success", true);
            // Success only means the broadcast was queued; subscribers are answered later on the
            // main thread.
            callback.invoke(retArg);
        } else {
            JSONObject retArg = new JSONObject();
            retArg.put("success", false);
            retArg.put("message", "args in null");
            callback.invoke(retArg);
        }

    }

    /**
     * 订阅消息
     */
    @MUSMethod
    public void registerEventListener(JSONObject params, MUSCallback callback) {
        ((Activity) getInstance().getUIContext()).runOnUiThread(() -> {
            // Runs on the UI thread so map changes cannot race with onReceive; the enclosing cast
            // requires an Activity UI context.
            if (params != null) {
                String eventName = params.getString(EVENT);
                // The first subscriber of a name registers its filter; later ones only join the
                // list.
                if (mCallbacks.get(eventName) == null) {
                    registerBroadcast(eventName);
                    List<MUSCallback> callbackContexts = new ArrayList<>();
                    callbackContexts.add(callback);
                    mCallbacks.put(eventName, callbackContexts);
                } else {
                    mCallbacks.get(eventName).add(callback);
                }
            }
        });
    }

    /**
     * 取消订阅消息
     */
    @MUSMethod
    public void unregisterEventListener(JSONObject params) {
        ((Activity) getInstance().getUIContext()).runOnUiThread(() -> {
            if (params != null) {
                String eventName = params.getString(EVENT);
                // Removing the key rather than emptying its list means a later subscription to
                // this name registers a filter again.
                mCallbacks.remove(eventName);
                // LocalBroadcastManager can only drop all filters of a receiver, so every one is
                // removed and one is re-added per remaining name; with "a" and "b" subscribed,
                // removing "a" leaves just the "b" filter.
                unregisterBroadcast();
                for (String name : mCallbacks.keySet()) {
                    registerBroadcast(name);
                }
            }
        });
    }

}
