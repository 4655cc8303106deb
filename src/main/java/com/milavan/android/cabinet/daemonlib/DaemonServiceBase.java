package com.milavan.android.cabinet.daemonlib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Map;

/**
 * A sticky keep-alive service: each time it starts it wakes the services of the packages named by
 * buildIntentToWakeUp, so the cabinet apps keep each other running.
 */
public abstract class DaemonServiceBase extends Service {

    private static final String TAG = "DaemonServiceBase";

    /** The intent to start for each package to keep alive, by package name. */
    public abstract Map<String, Intent> buildIntentToWakeUp();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        wakeUp();
        return START_STICKY;
    }

    private void wakeUp() {
        Map<String, Intent> intents = buildIntentToWakeUp();
        if (intents == null) {
            return;
        }
        for (Map.Entry<String, Intent> entry : intents.entrySet()) {
            try {
                startService(entry.getValue());
            } catch (Exception e) {
                // The package may be missing, or starting it may not be allowed now.
                Log.w(TAG, "can't wake " + entry.getKey() + ": " + e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
