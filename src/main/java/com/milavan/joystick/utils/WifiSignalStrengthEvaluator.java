/*
 * Polls the Wi-Fi RSSI on the main looper. startEvaluate cancels any running task, then posts a
 * self-rescheduling runnable that reports a reading immediately and then every INTERVAL_MS; the
 * listener runs on the main thread. The class lock keeps start and stop from interleaving.
 */
package com.milavan.joystick.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Samples the Wi-Fi signal (RSSI) every second while evaluation runs and hands each reading to
 * the listener; there is one evaluation at a time.
 */
public final class WifiSignalStrengthEvaluator {

    public interface Listener {
        void onSignal(int rssi);
    }

    private static final long INTERVAL_MS = 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable sTask;

    private WifiSignalStrengthEvaluator() {
    }

    public static synchronized void startEvaluate(Context context, final Listener listener) {
        stopEvaluate();
        // Uses the application context, so the static task holds no Activity.
        final WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        sTask = new Runnable() {
            @Override
            public void run() {
                if (wm != null && wm.getConnectionInfo() != null && listener != null) {
                    listener.onSignal(wm.getConnectionInfo().getRssi());
                }
                // Reschedules even when no reading was delivered, so polling ends only through
                // stopEvaluate or a new start.
                HANDLER.postDelayed(this, INTERVAL_MS);
            }
        };
        HANDLER.post(sTask);
    }

    public static synchronized void stopEvaluate() {
        if (sTask != null) {
            // Removing the runnable cancels its pending post, which ends the polling loop.
            HANDLER.removeCallbacks(sTask);
            sTask = null;
        }
    }
}
