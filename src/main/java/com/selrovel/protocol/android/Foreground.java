/*
 * Tracks whether the app has a resumed Activity and tells registered listeners when it becomes
 * foreground or background. init registers this object as the lifecycle callback once and starts a
 * handler thread. A pause posts a 500 ms delayed check on that thread, and a resume within that
 * time cancels it, so switching between activities raises no background event. onPause and
 * onResume let callers force a state and notify every listener without that delay.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(14)
public class Foreground implements Application.ActivityLifecycleCallbacks {


    /**
     * Set once by init; get returns null before init is called.
     */
    static Foreground instance;

    Logger logger = LogManager.getSdkLogger();
    /**
     * foreground is the reported state. paused says whether the last lifecycle event was a pause,
     * and the delayed check needs both to still be true.
     */
    boolean foreground = false, paused = true;
    private Handler handler = null;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
     */
    List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private Runnable check;

    public static void init(Application app) {
        if (instance == null) {
            instance = new Foreground();
            HandlerThread thread = new HandlerThread("foreground");
            thread.start();
            instance.handler = new Handler(thread.getLooper());
            app.registerActivityLifecycleCallbacks(instance);
            // Registered first, so on each notification it runs before any listener added later.
            instance.registerListener(new Listener() {
                @Override
                public void onBecameForeground() {
                    instance.foreground = true;
                }

                @Override
                public void onBecameBackground() {
                    instance.foreground = false;
                }
            });
        }
    }

    public static Foreground get() {
        return instance;
    }

    private Foreground() {
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onPause() {
        foreground = false;
        for (Listener l : listeners) {
            try {
                l.onBecameBackground();
            } catch (Exception exc) {
                logger.error("Foreground Unhappy listener", exc);
            }
        }
    }

    public void onResume() {
        foreground = true;
        for (Listener l : listeners) {
            try {
                l.onBecameForeground();
            } catch (Exception exc) {
                logger.error("Foreground Unhappy listener", exc);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        boolean wasBackground;
        synchronized (this) {
            paused = false;
            // Read and updated together under the lock shared with the delayed check, so a check
            // already running cannot interleave with this transition.
            wasBackground = !foreground;
            foreground = true;
        }

        // Cancels a pending background check. Example: A pauses and B resumes 200 ms later; the
        // check is removed and wasBackground is false, so only 'still foreground' is logged.
        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground) {
            logger.info("went foreground");
            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    logger.error("Listener threw exception!", exc);
                }
            }
        } else {
            logger.info("still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (check != null)
            handler.removeCallbacks(check);

        // 延迟判断，避免Activity切换时误报进入后台
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread, so background listeners are called from that thread.
                // Foreground listeners are called from the thread delivering lifecycle callbacks.
                synchronized (Foreground.this) {
                    if (foreground && paused) {
                        foreground = false;
                        logger.info("went background");
                        for (Listener l : listeners) {
                            try {
                                l.onBecameBackground();
                            } catch (Exception exc) {
                                logger.error("Listener threw exception!", exc);
                            }
                        }
                    } else {
                        logger.info("still foreground");
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }

}
