/*
 * Lets web pages exchange named events through Android local broadcasts. execute parses the JSON
 * params and routes three actions: registerEventListener files the callback under an event name
 * and, for a new name, adds that name as a filter on the one shared receiver; fireEvent sends a
 * broadcast whose action is the event name; the receiver answers every callback stored for the
 * arriving action. Listener changes run on the UI thread, which is also where local broadcasts and
 * lifecycle events arrive, so the callback map is only touched there. When the hosting
 * FragmentActivity is destroyed, the receiver is unregistered and all callbacks are dropped.
 */
package com.milavan.station.foundation.broadcast;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastEventModule extends WVApiPlugin {

    public static final String TAG = "BroadcastEventModule";

    private static final String EVENT = "event";

    private static final String DATA = "data";

    /**
     * Maps an event name to the callbacks waiting for it. A name keeps its entry, possibly with an
     * empty list, until the activity is destroyed, so a present entry means the receiver already
     * has a filter for that name.
     */
    private final Map<String, List<WVCallBackContext>> mCallbacks = new HashMap<>();

    /**
     * One receiver serves every event name; each new name adds another filter to it, and
     * unregistering it removes all of those filters at once.
     */
    private final FusionBroadcastReceiver mReceiver = new FusionBroadcastReceiver();

    private final LifecycleListener mLifecycleListener = new LifecycleListener();


    /**
     * Attaches the destroy observer only if the context is already a FragmentActivity at
     * construction; registerBroadcast attaches it again later, and the lifecycle registry ignores
     * an observer that is already added.
     */
    public BroadcastEventModule() {
        if (mContext != null && mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            Lifecycle lifecycle = activity.getLifecycle();
            lifecycle.addObserver(mLifecycleListener);
        }
    }


    /**
     * Called once per new event name, from the UI thread.
     */
    private void registerBroadcast(String event) {
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getLifecycle().addObserver(mLifecycleListener);
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
                new IntentFilter(event));
    }

    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * Returns false for empty params or an unknown action; true only means the action was
     * dispatched, since listener changes are queued to the UI thread and no callback is answered
     * at dispatch.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSON.parseObject(params);
            if ("registerEventListener".equals(action)) {
                registerEventListener(jsonObject, callbackContext);
            } else if ("unregisterEventListener".equals(action)) {
                unregisterEventListener(jsonObject, callbackContext);
            } else if ("fireEvent".equals(action)) {
                fireEvent(jsonObject, callbackContext);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The event name is used both as the intent action and as an extra. Data may be any JSON value
     * or absent. Null input sends nothing, and the callback is never answered here.
     */
    public void fireEvent(JSONObject jsonObject, WVCallBackContext callBackContext) {
        if (jsonObject != null) {
            String eventName = jsonObject.getString(EVENT);
            Object data = jsonObject.get(DATA);
            Intent intent = new Intent(eventName);
            intent.putExtra(EVENT, eventName);
            intent.putExtra(DATA, (Serializable) data);
            // Delivery stays inside the app process: every receiver registered on the shared
            // LocalBroadcastManager with this action hears it, including listeners held by other
            // instances of this module.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Casts the context to Activity to post onto the UI thread; the JSON is read there, and a null
     * object does nothing.
     */
    public void registerEventListener(JSONObject jsonObject, WVCallBackContext callBackContext) {
        ((Activity) mContext).runOnUiThread(() -> {
            if (jsonObject != null) {
                String eventName = jsonObject.getString(EVENT);
                // Only the first listener for a name adds a filter; later ones append. Example:
                // two registrations for "scan" give one filter and a two-item list, so one fire of
                // "scan" yields two success calls. The same callback registered twice is called
                // twice.
                if (mCallbacks.get(eventName) == null) {
                    registerBroadcast(eventName);
                    List<WVCallBackContext> wvCallBackContexts = new ArrayList<>();
                    wvCallBackContexts.add(callBackContext);
                    mCallbacks.put(eventName, wvCallBackContexts);
                } else {
                    mCallbacks.get(eventName).add(callBackContext);
                }
            }
        });
    }

    public void unregisterEventListener(JSONObject jsonObject, WVCallBackContext callBackContext) {
        ((Activity) mContext).runOnUiThread(() -> {
            if (jsonObject != null) {
                String eventName = jsonObject.getString(EVENT);
                // Drops every callback for this name, not only the given one. The map entry and
                // receiver filter stay in place, so a later listener reuses that filter.
                List<WVCallBackContext> callbacks = mCallbacks.get(eventName);
                if (callbacks != null) {
                    callbacks.clear();
                }
            }
        });
    }

    private class LifecycleListener implements LifecycleObserver {

        /**
         * Runs when the activity this observer was added to reaches ON_DESTROY.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner) {
            // Removes every filter at once, so no further broadcast reaches the callbacks dropped
            // below.
            unregisterBroadcast();
            for (List<WVCallBackContext> value : mCallbacks.values()) {
                if (value != null) {
                    value.clear();
                }
            }
            mCallbacks.clear();
            owner.getLifecycle().removeObserver(mLifecycleListener);
        }
    }

    private class FusionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String eventName = intent.getAction();
                // Only actions with a stored list and some extras are answered; fireEvent always
                // adds extras, so a broadcast from elsewhere without extras is ignored. A list
                // emptied by unregister passes this check but calls nothing.
                if (mCallbacks.get(eventName) != null && intent.getExtras() != null) {
                    Object data = intent.getExtras().get("data");
                    List<WVCallBackContext> wvCallBackContexts = mCallbacks.get(eventName);
                    if (wvCallBackContexts != null) {
                        JSONObject jsonObject;
                        // Each callback gets its own object, for example
                        // {"success":true,"data":{"k":1}} for fired data {"k":1}; data is null
                        // when the event carried none.
                        for (WVCallBackContext wvCallBackContext : wvCallBackContexts) {
                            jsonObject = new JSONObject();
                            jsonObject.put("success", true);
                            jsonObject.put("data", data);
                            wvCallBackContext.success(jsonObject.toJSONString());
                        }
                    }
                }
            }
        }
    }


}
