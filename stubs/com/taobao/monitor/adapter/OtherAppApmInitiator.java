/*
 * Stand-in for the APM (page performance) SDK's start. Follows activity starts and logs how long
 * each took from creation to its first resume; nothing is uploaded.
 */
package com.taobao.monitor.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class OtherAppApmInitiator {

    private static final String TAG = "APM";

    /**
     * Of the params the app passes, this stub reads only "process", and only to print it, while
     * the real APM start also takes its other entries (such as app version and device id) as
     * settings.
     */
    public void init(Application application, Map<String, Object> params) {
        final Map<String, Object> settings = params == null ? new HashMap<>() : new HashMap<>(params);
        final Map<Activity, Long> created = new WeakHashMap<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.put(activity, SystemClock.uptimeMillis());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Long start = created.remove(activity);
                if (start != null) {
                    Log.d(TAG, activity.getClass().getName() + " visible in " + (SystemClock.uptimeMillis() - start)
                            + " ms (process " + settings.get("process") + ")");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                created.remove(activity);
            }
        });
    }
}
