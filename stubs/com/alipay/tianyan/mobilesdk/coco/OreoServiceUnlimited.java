// Stand-in for the mPaaS monitor SDK's service starter (not served by any registry). It starts the
// service the intent names; with a connection it also binds it, so the caller learns when it runs.
package com.alipay.tianyan.mobilesdk.coco;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public class OreoServiceUnlimited {
    private static final String TAG = "OreoServiceUnlimited";

    public static ComponentName startService(Context context, Intent intent) {
        try {
            return context.startService(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "startService " + intent + ": " + e);
            return null;
        }
    }

    public static ComponentName startService(Context context, Intent intent, String serviceName,
                                             ServiceConnection connection) {
        ComponentName started = startService(context, intent);
        if (started != null && connection != null) {
            try {
                context.bindService(new Intent(intent), connection, Context.BIND_AUTO_CREATE);
            } catch (RuntimeException e) {
                Log.w(TAG, "bindService " + serviceName + ": " + e);
            }
        }
        return started;
    }
}
