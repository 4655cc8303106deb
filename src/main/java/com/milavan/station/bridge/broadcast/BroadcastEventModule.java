/*
 * Lets pages in a WindVane container publish and subscribe to named in-app events over
 * LocalBroadcastManager, and forward notifications to JavaScript through the WindVane event
 * center. execute parses the JSON params and dispatches by method name. registerEventListener
 * keeps page callbacks per event name in mCallbacks and registers the one shared receiver for each
 * new name. fireEvent sends an Intent whose action is the event name, and FusionBroadcastReceiver
 * answers every callback stored for that action. When the hosting FragmentActivity is destroyed,
 * the lifecycle listener unregisters the receiver and drops all callbacks.
 */
package com.milavan.station.bridge.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fusion BroadCast Module
 * 封装广播
 */
public class BroadcastEventModule extends WVApiPlugin {
    public static final String TAG = "BroadcastEventModule";
    private final static String EVENT = "event";
    private final static String DATA = "data";

    /**
     * Maps each event name to its subscribed callbacks. It is changed in runOnUiThread blocks and
     * the destroy hook and read by the receiver, which LocalBroadcastManager calls on the main
     * thread, so all access stays on one thread.
     */
    private final Map<String, List<WVCallBackContext>> mCallbacks = new HashMap<>();
    private final FusionBroadcastReceiver mReceiver = new FusionBroadcastReceiver();
    private final LifecycleListener mLifecycleListener = new LifecycleListener();

    /**
     * Attaches the destroy hook only if the context is already a FragmentActivity; otherwise
     * registerBroadcast attaches it on the first subscription.
     */
    public BroadcastEventModule() {
        if (mContext != null && mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getLifecycle().addObserver(mLifecycleListener);
        }
    }

    private void registerBroadcast(String event) {
        // Runs for each new event name, but the AndroidX lifecycle registry keeps an observer only
        // once, so repeated adds do not stack; each call below adds one more filter to the same
        // receiver, and unregisterBroadcast removes them all together.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getLifecycle().addObserver(mLifecycleListener);
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(event));
    }

    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * On ON_DESTROY of the hosting Activity, stops delivery, empties every callback list, resets
     * the map so a later subscription registers its filter anew, and detaches itself.
     */
    private class LifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner source) {
            unregisterBroadcast();
            for (List<WVCallBackContext> callbackContextList : mCallbacks.values()) {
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
                // Only names that still have a subscriber list are delivered.
                // unregisterEventListener empties the list but leaves the filter, so that name
                // reaches nobody until it is subscribed again.
                if (mCallbacks.get(event_name) != null
                        && intent.getExtras() != null) {
                    // Reads the payload that fireEvent stores under "data", whatever its type.
                    Object eventData = intent.getExtras().get(DATA);
                    List<WVCallBackContext> callbackContexts = mCallbacks.get(event_name);
                    if (callbackContexts != null) {
                        for (WVCallBackContext callbackContext : callbackContexts) {
                            JSONObject result = new JSONObject();
                            result.put("success", true);
                            result.put("data", eventData);
                            // A callback is answered again on each later broadcast of its name, so
                            // one subscription receives a stream of events.
                            callbackContext.success(result.toJSONString());
                        }
                    }
                }
            }
        }
    }

    /**
     * @return 方法被处理时返回true，否则返回false
     */
    @Override
    public boolean execute(String method, String params, WVCallBackContext callback) {
        // Empty or null params return false before the method name is checked, so even a known
        // method is reported unhandled when called without arguments.
        if (!TextUtils.isEmpty(params)) {
            JSONObject args = JSON.parseObject(params);
            if ("registerEventListener".equals(method)) {
                registerEventListener(args, callback);
                return true;
            } else if ("unregisterEventListener".equals(method)) {
                unregisterEventListener(args, callback);
                return true;
            } else if ("fireEvent".equals(method)) {
                fireEvent(args, callback);
                return true;
            } else if ("postNotificationToJS".equals(method)) {
                postNotificationToJS(args, callback);
                return true;
            }
        }
        return false;
    }

    /**
     * 向JS传递消息
     */
    private void postNotificationToJS(JSONObject data, WVCallBackContext callback) {
        try {
            if (data.containsKey(EVENT) ) {
                String eventName = data.getString(EVENT);
                // A "data" value that is not a JSONObject throws ClassCastException, and a missing
                // one leaves eventData null so the next line throws; both reach the catch below.
                JSONObject eventData = (JSONObject) data.get(DATA);
                WVStandardEventCenter.postNotificationToJS(eventName, eventData.toJSONString());
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    callback.success(result.toJSONString());
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("errMsg", "e: " + e.getMessage());
                // Failures also go through success, carrying success false and the message in
                // errMsg, so the page must check the success field.
                callback.success(result.toJSONString());
            }
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     */
    public void fireEvent(JSONObject data, WVCallBackContext callback) {
        // Null arguments are ignored, and this method never answers callback in either case.
        if (data != null) {
            String eventName = data.getString(EVENT);
            Object eventData = data.get(DATA);
            Intent intent = new Intent(eventName);
            intent.putExtra(EVENT, eventName);
            // Values parsed by fastjson, such as JSONObject, JSONArray, strings and numbers, are
            // Serializable, so this cast holds for payloads from execute; an absent "data" stores
            // null.
            intent.putExtra(DATA, (Serializable) eventData);
            // The broadcast is queued and delivered later on the main thread to every receiver
            // registered for this action with the application-wide LocalBroadcastManager.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * 订阅消息
     */
    public void registerEventListener(JSONObject args, WVCallBackContext callback) {
        ((Activity) mContext).runOnUiThread(() -> {
            // The block runs on the UI thread so map changes cannot race with onReceive; the
            // enclosing cast requires mContext to be an Activity.
            if (args != null) {
                String eventName = args.getString(EVENT);
                // Only the first subscriber of a name registers a filter; later ones join its
                // list, so two calls for "refresh" give one filter and two callbacks, and the same
                // callback added twice is answered twice.
                if (mCallbacks.get(eventName) == null) {
                    registerBroadcast(eventName);
                    List<WVCallBackContext> callbackContexts = new ArrayList<>();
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
    public void unregisterEventListener(JSONObject args, WVCallBackContext callback) {
        ((Activity) mContext).runOnUiThread(() -> {
            // Empties the name's list but keeps its key and its receiver filter, so a new
            // subscription for it reuses that filter; callback is not answered.
            if (args != null) {
                String eventName = args.getString(EVENT);
                List<WVCallBackContext> callbackContexts = mCallbacks.get(eventName);
                if (callbackContexts != null) {
                    callbackContexts.clear();
                }
            }
        });
    }

}
