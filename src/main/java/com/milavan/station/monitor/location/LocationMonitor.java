/*
 * Keeps one process-wide monitor that registers a receiver for location provider-change
 * broadcasts. On each broadcast it asks LocationManager whether GPS or network location is on, and
 * it writes a trace line only when that answer differs from the last one kept. start, stop and
 * changed share the instance lock, so the started flag and the last state change only under it.
 */
package com.milavan.station.monitor.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.milavan.station.trace.TraceLogger;

/**
 * Watches the device's location switch while the home screen lives: start() listens for provider
 * changes, stop() ends it. Each change is noted in the trace log.
 */
public class LocationMonitor {
    private static final String TAG = "LocationMonitor";
    /**
     * Volatile so that a thread skipping the lock in getInstance still sees a fully built monitor.
     */
    private static volatile LocationMonitor sInstance;

    private final Context mContext;
    private boolean mStarted;
    /**
     * Null until the first broadcast, so the first one is always logged whatever its value.
     */
    private Boolean mLastEnabled;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not read; the state is queried again on every broadcast.
            if (isLocationEnabled()) {
                onLocationEnabled();
            } else {
                onLocationDisabled();
            }
        }
    };

    private LocationMonitor(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is kept; later calls ignore their argument.
     */
    public static LocationMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationMonitor.class) {
                if (sInstance == null) {
                    sInstance = new LocationMonitor(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mContext.registerReceiver(mReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        mStarted = true;
    }

    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        try {
            // An IllegalArgumentException from unregistering is swallowed, and the flag is still
            // cleared.
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        mStarted = false;
    }

    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void onLocationEnabled() {
        changed(true);
    }

    public void onLocationDisabled() {
        changed(false);
    }

    private synchronized void changed(boolean enabled) {
        // Null is checked first because comparing a null Boolean with a boolean unboxes it and
        // throws. Two disabled broadcasts in a row log once: the second finds false equal to false
        // and returns.
        if (mLastEnabled != null && mLastEnabled == enabled) {
            return;
        }
        mLastEnabled = enabled;
        TraceLogger.log(TAG, "location " + (enabled ? "enabled" : "disabled"));
    }
}
