/*
 * Runs an authentication step inside an activity and turns the activity's broadcast results into
 * callback calls. doProcess registers a local-broadcast receiver for a per-instance action name
 * and parks the AuthContext in a static map keyed by the activity class name. It then starts that
 * activity with the action name as an extra. The activity takes the context out of the map and
 * broadcasts its results with that action. The inner receiver decodes the callback type,
 * unregisters itself on success or error, and forwards the result to the context's callback. This
 * class does not assign activityClassName, so it must be set before doProcess runs.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.Processor;
import com.alibaba.security.biometrics.common.LocalBroadcastManager;
import com.alibaba.security.biometrics.util.LogUtil;
import com.taobao.verify.Verifier;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 包含Activity的Processor抽象基类
 */
public class AuthActivityProcessor extends Processor {

    /**
     * Static and shared by all processors, so it holds one context per activity class name. A
     * second launch of the same class, made before the activity removes its entry, overwrites the
     * first.
     */
    protected static ConcurrentHashMap<String, AuthContext> authContextMap;
    protected String activityClassName;
    protected String uniqueProcessorName;
    protected AuthBroadCastReceiver faceAuthBroadCastReceiver;

    public AuthActivityProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // 这里使用当前时间和类名做唯一Processor标记
        this.uniqueProcessorName = this.getClass().getName() + "." + System.currentTimeMillis();
    }

    public String getUniqueProcessorName() {
        return uniqueProcessorName;
    }

    @Override
    protected boolean doProcess(AuthContext context) {

        // The receiver is registered when none is active and released once a final result arrives.
        if (faceAuthBroadCastReceiver == null) {
            faceAuthBroadCastReceiver = new AuthBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter(uniqueProcessorName);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(context.getContext().getApplicationContext());
            // 使用本地广播接收Activity返回结果
            localBroadcastManager.registerReceiver(faceAuthBroadCastReceiver, intentFilter);
        }

        context.setActualProcessor(this);

        Intent intent = new Intent();
        intent.setClassName(context.getContext(), activityClassName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", uniqueProcessorName);
        // 存放AuthContext供Activity取用
        putAuthContext(activityClassName, context);
        getAuthContext().startActivity(intent);

        // Returns true once the activity has started; the outcome arrives later through the
        // receiver.
        return true;
    }

    public class AuthBroadCastReceiver extends BroadcastReceiver {
        public AuthBroadCastReceiver() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // authContext is the enclosing processor's inherited field, read when the broadcast
            // arrives. Broadcasts with no result bundle, or arriving when no callback is set, are
            // ignored.
            if (authContext.getAuthCallback() != null && intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                Bundle resultData = intent.getBundleExtra("K_CALLBACK_RESULTDATA");
                // A missing type defaults to 1, so a bundle without K_CALLBACK_TYPE counts as
                // success. Types other than 1 to 3 are ignored.
                int type = resultData.getInt("K_CALLBACK_TYPE", 1);
                if (type == 1) {
                    // Unregistering before the callback means a run started from inside the
                    // callback registers a fresh receiver.
                    release(context);
                    authContext.getAuthCallback().onSuccess(getAuthContext(), resultData);
                } else if (type == 2) {
                    int errorCode = resultData != null ? resultData.getInt("K_CALLBACK_ERRORCODE", -1) : -1;
                    release(context);
                    authContext.getAuthCallback().onError(getAuthContext(), errorCode, resultData);
                } else if (type == 3) {
                    String message = resultData != null ? resultData.getString("K_CALLBACK_MESSAGE", null) : null;
                    // Messages leave the receiver registered because more results may follow.
                    authContext.getAuthCallback().onMessage(getAuthContext(), message, resultData);
                }
            }
        }

        private void release(Context context) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
            // Clears the field only if it still points at this receiver, so a newer receiver
            // registered in the meantime is kept.
            if (faceAuthBroadCastReceiver == this) {
                faceAuthBroadCastReceiver = null;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            if (authContext != null && authContext.getContext() != null) {
                LocalBroadcastManager.getInstance(authContext.getContext().getApplicationContext())
                        .unregisterReceiver(this);
            }
            super.finalize();
        }
    }

    public static void putAuthContext(String activityClassName, AuthContext authContext) {
        if (authContextMap == null) {
            authContextMap = new ConcurrentHashMap<String, AuthContext>();
        }
        // Replaces any context already stored for this class name.
        authContextMap.put(activityClassName, authContext);
    }

    /**
     * Reads without removing, and logs and returns null when the map was never created.
     */
    public static AuthContext getAuthContext(String activityClassName) {
        AuthContext authContext = null;
        if (authContextMap != null) {
            authContext = authContextMap.get(activityClassName);
        } else {
            LogUtil.e("getAuthContext authContextMap is null");
        }
        return authContext;
    }

    /**
     * Returns and deletes the entry, so each stored context goes to one activity. Returns null if
     * the entry is absent or the map was never created.
     */
    public static AuthContext removeAuthContext(String activityClassName) {
        AuthContext authContext = null;
        if (authContextMap != null) {
            authContext = authContextMap.remove(activityClassName);
            LogUtil.d("removeAuthContext return remove,ctx=" + authContext);
        } else {
            LogUtil.d("removeAuthContext authContextMap is null");
        }
        return authContext;
    }

}
