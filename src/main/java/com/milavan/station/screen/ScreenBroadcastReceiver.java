/*
 * Keeps FLAG_KEEP_SCREEN_ON on the windows of bound activities. Binding sets the flag at once if
 * the screen is on, and screen-on or unlock adds it again to each bound activity that is still
 * alive and not finishing. Screen-off only records the state, so flags already set stay. One
 * activity is held per type, weakly, so a bound screen can still be collected.
 */
package com.milavan.station.screen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Screen on/off/unlock receiver. Screens bind themselves under a type (the home is 2); while the
 * screen is on and unlocked, the bound screens keep it on.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    /**
     * Keyed by type, so binding a second activity under the same type replaces the first.
     */
    private static final SparseArray<WeakReference<Activity>> sBound = new SparseArray<>();
    /**
     * Starts true because no broadcast may have arrived yet. It is volatile because onReceive
     * writes it outside the class lock and isScreenOn reads it from any thread.
     */
    private static volatile boolean sScreenOn = true;

    public static synchronized void bindActivity(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        sBound.put(type, new WeakReference<>(activity));
        if (sScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The entry is removed only while it still holds this activity, so a late unbind from an older
     * screen does not drop a newer one bound under the same type. The flag is cleared on the given
     * activity either way.
     */
    public static synchronized void unbindActivity(Activity activity, int type) {
        WeakReference<Activity> ref = sBound.get(type);
        if (ref != null && ref.get() == activity) {
            sBound.remove(type);
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static boolean isScreenOn() {
        return sScreenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            sScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            sScreenOn = true;
            // Takes the same lock as bind and unbind, so the map cannot change during the loop.
            synchronized (ScreenBroadcastReceiver.class) {
                for (int i = 0; i < sBound.size(); i++) {
                    Activity activity = sBound.valueAt(i).get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        }
    }
}
