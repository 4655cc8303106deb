/*
 * Maps the start and stop actions to the human activities SDK calls, passing the application
 * object.
 */
package com.milavan.station.jsbridge;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.sdk.humanactivities.HumanActivities;

/** Activity recognition switch for H5 pages: start and stop the human activities collection. */
public class HumanActivitiesModule extends WVApiPlugin {
    public static final String TAG = "HumanActivitiesModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // If the application context is not an Application, every action returns false as if
        // unhandled.
        if (!(mContext.getApplicationContext() instanceof Application)) {
            return false;
        }
        Application application = (Application) mContext.getApplicationContext();
        if ("start".equals(action)) {
            HumanActivities.start(application);
            // Success is answered as soon as the start call returns.
            callback.success();
            return true;
        } else if ("stop".equals(action)) {
            HumanActivities.stop(application);
            callback.success();
            return true;
        }
        return false;
    }
}
