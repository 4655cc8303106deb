/*
 * Keeps a process-wide view of the app's activities through the Application's lifecycle callbacks,
 * once init has run. Created activities are appended as weak references and destroyed ones are
 * pruned, while a started/stopped counter tells whether any activity is visible. All state is
 * static and guarded by the class lock, which the callbacks also take. Activities created or
 * started before init are never seen.
 */
package com.milavan.cabinet.iot.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities: the top one, whether the app is in front, and finishing all.
 */
public class LifeCircleHelper {
    /**
     * Weak references keep an entry from holding a destroyed activity in memory; the newest
     * activity sits at the end.
     */
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static int started = 0;
    private static boolean registered = false;

    public static synchronized void init(Application application) {
        // A second call or a null application returns at once, so the callbacks are never
        // registered twice.
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (LifeCircleHelper.class) {
                    ACTIVITIES.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                synchronized (LifeCircleHelper.class) {
                    started++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (LifeCircleHelper.class) {
                    // Clamped at zero. Example: two started activities give 2, both stopped give
                    // 0, and an extra stop still leaves 0 rather than -1.
                    started = Math.max(0, started - 1);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    private static synchronized void remove(Activity activity) {
        // Walks backwards so that removing index i does not shift the entries still to visit;
        // cleared references are dropped along the way.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i).get();
            if (a == null || a == activity) {
                ACTIVITIES.remove(i);
            }
        }
    }

    public static synchronized boolean isForeground() {
        return started > 0;
    }

    /** The most recently created live activity, or null. */
    public static synchronized Activity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public static synchronized void finishAll() {
        // Iterates over a copy, so a removal through onActivityDestroyed on this thread cannot
        // disturb the loop; the list is cleared afterwards either way.
        for (WeakReference<Activity> ref : new ArrayList<>(ACTIVITIES)) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        ACTIVITIES.clear();
    }
}
