/*
 * Offers the same event bus to classic Weex pages, using the Weex instance's context as the
 * Context. The @JSMethod entry points take raw JSON strings, parse them and hand off to the
 * JSONObject overloads. fireEvent sends an Intent named after the event and replies once;
 * registerEventListener keeps callbacks per name and registers the shared receiver for new names;
 * FusionBroadcastReceiver answers all stored callbacks for a matching action with
 * invokeAndKeepAlive. Unsubscribing empties a name's list but keeps its filter, and the Activity's
 * destroy event unregisters the receiver and clears all callbacks.
 */
package com.milavan.station.bridge.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fusion BroadCast Module
 * 封装广播
 */
public class STWXBroadcastEventModule extends WXModule {
    public static final String TAG = "BroadcastEventModule";
    private final static String EVENT = "event";
    private final static String DATA = "data";

    /**
     * Event name to subscribed callbacks; changed on the UI thread and read by the receiver on the
     * main thread.
     */
    private final Map<String, List<JSCallback>> mCallbacks = new HashMap<>();
    /**
     * One receiver for all names; each registerBroadcast adds a filter and unregisterBroadcast
     * removes them all.
     */
    private final FusionBroadcastReceiver mReceiver = new FusionBroadcastReceiver();
    private final LifecycleListener mLifecycleListener = new LifecycleListener();

    public STWXBroadcastEventModule() {
        try {
            // With no instance, a non-FragmentActivity context, or an exception, no observer is
            // attached here; registerBroadcast attaches it once the instance is set.
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null
                    && mWXSDKInstance.getContext() instanceof FragmentActivity) {
                ((FragmentActivity) mWXSDKInstance.getContext()).getLifecycle().addObserver(mLifecycleListener);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    private void registerBroadcast(String event) {
        // Runs for every new name; the lifecycle registry keeps an observer only once, so repeated
        // adds do not stack.
        if (mWXSDKInstance.getContext() instanceof FragmentActivity) {
            ((FragmentActivity) mWXSDKInstance.getContext()).getLifecycle().addObserver(mLifecycleListener);
        }
        // Needs mWXSDKInstance to be set by the time a page subscribes.
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mReceiver, new IntentFilter(event));
    }

    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * On ON_DESTROY, stops delivery, empties every list, resets the map and detaches itself.
     */
    private class LifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner source) {
            unregisterBroadcast();
            for (List<JSCallback> callbackContextList : mCallbacks.values()) {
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
                // Skips names that have no subscriber list.
                if (mCallbacks.get(event_name) != null
                        && intent.getExtras() != null) {
                    // Reads the payload that fireEvent stores under "data", whatever its type.
                    Object eventData = intent.getExtras().get(DATA);
                    List<JSCallback> callbackContexts = mCallbacks.get(event_name);
                    if (callbackContexts != null) {
                        for (JSCallback callbackContext : callbackContexts) {
                            JSONObject result = new JSONObject();
                            result.put("success", true);
                            result.put("data", eventData);
                            // invokeAndKeepAlive keeps the callback usable so it fires again on
                            // each later event, unlike the single invoke in fireEvent.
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
     * Empty params are dropped without answering callback; malformed JSON throws from parseObject.
     */
    @JSMethod
    public void fireEvent(String params, JSCallback callback) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject args = JSON.parseObject(params);
            fireEvent(args, callback);
        }
    }

    /**
     * Same parsing and empty-input rule as the fireEvent entry point.
     */
    @JSMethod
    public void registerEventListener(String params, JSCallback callback) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject args = JSON.parseObject(params);
            registerEventListener(args, callback);
        }
    }

    /**
     * Same parsing and empty-input rule; callback is passed on but never answered.
     */
    @JSMethod
    public void unregisterEventListener(String params, JSCallback callback) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject args = JSON.parseObject(params);
            unregisterEventListener(args, callback);
        }
    }

    /**
     * 发送消息
     */
    public void fireEvent(JSONObject params, JSCallback callback) {
        // Replies either way: success true once the broadcast is queued, or success false with a
        // message when params is null.
        if (params != null) {
            String eventName = params.getString(EVENT);
            Object eventData = params.get(DATA);
            Intent intent = new Intent(eventName);
            intent.putExtra(EVENT, eventName);
            // fastjson values such as JSONObject, strings and numbers are Serializable; an absent
            // "data" stores null.
            intent.putExtra(DATA, (Serializable) eventData);
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(intent);
            JSONObject retArg = new JSONObject();
            retArg.put("success", true);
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
    public void registerEventListener(JSONObject params, JSCallback callback) {
        ((Activity) mWXSDKInstance.getContext()).runOnUiThread(() -> {
            // Runs on the UI thread so map changes cannot race with onReceive; the enclosing cast
            // requires an Activity context.
            if (params != null) {
                String eventName = params.getString(EVENT);
                // Only the first subscriber of a name registers a filter, so two calls for
                // "refresh" give one filter and a list of two callbacks.
                if (mCallbacks.get(eventName) == null) {
                    registerBroadcast(eventName);
                    List<JSCallback> callbackContexts = new ArrayList<>();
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
    public void unregisterEventListener(JSONObject params, JSCallback callback) {
        ((Activity) mWXSDKInstance.getContext()).runOnUiThread(() -> {
            if (params != null) {
                String eventName = params.getString(EVENT);
                List<JSCallback> callbackContexts = mCallbacks.get(eventName);
                // Empties the list but keeps the key and the receiver filter, so resubscribing to
                // this name reuses the existing filter.
                if (callbackContexts != null) {
                    callbackContexts.clear();
                }
            }
        });
    }

}
