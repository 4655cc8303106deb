/*
 * One-shot locating on Android's LocationManager. startLocating first checks permission and
 * enabled providers, failing synchronously when either is missing. It then registers one listener
 * for a single update on every enabled provider and posts a main-thread timeout. A fix or the
 * timeout, whichever comes first, sets a per-call flag, removes the listener and reports to the
 * caller. The other then does nothing. Each call has its own flag and listener.
 */
package com.milavan.wireless.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.milavan.station.common_business.model.CNGeoLocation2D;

import java.util.List;

/**
 * One-shot locating on the system location service: each startLocating asks every enabled
 * provider for one fix and reports the first one, a failure, or a timeout after the caller's time.
 */
public class CNLocationManager {

    private static volatile CNLocationManager sInstance;

    private final Application application;
    /**
     * Main-looper handler. The timeout and every provider update run on the main thread, so the
     * done flag is only touched on that thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CNLocationManager(Application application) {
        this.application = application;
    }

    /**
     * The first call's Application is kept. Later calls get the same instance whatever they pass.
     */
    public static CNLocationManager getInstance(Application application) {
        if (sInstance == null) {
            synchronized (CNLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new CNLocationManager(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * needAddress asks for an address beside the coordinates; the system service gives none, so
     * a fix carries coordinates only.
     */
    public void startLocating(final CNLocationListener listener, long timeoutMs, boolean needAddress) {
        // Fine or coarse permission is enough. With neither, the listener fails at once, on the
        // caller's thread.
        if (application.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(),
                android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED
                && application.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(),
                android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocateFail(new CNLocateError(CNLocateError.ERROR_NO_PERMISSION, "location permission not granted"));
            return;
        }
        final LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked. No service, or no enabled provider, fails with
        // ERROR_NO_PROVIDER before any request is made.
        List<String> providers = locationManager == null ? null : locationManager.getProviders(true);
        if (providers == null || providers.isEmpty()) {
            listener.onLocateFail(new CNLocateError(CNLocateError.ERROR_NO_PROVIDER, "no location provider enabled"));
            return;
        }
        // A one-element array lets both anonymous classes share a mutable flag. Whichever of a fix
        // and the timeout sees it false first sets it, and the other then returns without
        // reporting.
        final boolean[] done = new boolean[1];
        final LocationListener updateListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                // removeUpdates drops this listener from every provider it was registered with, so
                // slower providers stop too.
                locationManager.removeUpdates(this);
                CNGeoLocation2D geoLocation = new CNGeoLocation2D(location.getLongitude(), location.getLatitude());
                geoLocation.accuracy = location.getAccuracy();
                // The time of delivery, not of the fix: the Location's own timestamp is not used.
                geoLocation.elapsedTime = SystemClock.elapsedRealtime();
                listener.onLocateSuccess(geoLocation);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : providers) {
                // The same listener is registered once per provider. The first fix from any of
                // them wins, for example network before gps.
                locationManager.requestSingleUpdate(provider, updateListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            listener.onLocateFail(new CNLocateError(CNLocateError.ERROR_NO_PERMISSION, e.getMessage()));
            return;
        }
        // The timeout counts from after the requests are made. The runnable is never removed, so
        // it always runs once, and it does nothing when a fix already set the flag.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    locationManager.removeUpdates(updateListener);
                    listener.onLocateTimeout();
                }
            }
        }, timeoutMs);
    }
}
