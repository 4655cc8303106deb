/*
 * Answers position requests from the Android LocationManager as MUSCallback maps. Both request
 * paths first pick a provider: GPS when it is enabled and fine permission is granted, otherwise
 * network when it is enabled. If neither is usable, or no location permission is held, they answer
 * the 90002 error map. A one-shot request answers from the last known fix when there is one,
 * otherwise from a single update kept in mPending until it arrives. A watch stays registered in
 * mWatches under a numeric id until clearWatch or destroy unregisters it.
 */
package com.milavan.station.phone.weex.MUSModule.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Location from the system LocationManager (GPS, then network). A position answers with
 * latitude, longitude, accuracy and succeed=true; no provider or no fix answers errorCode 90002.
 * Watches report every update until cleared by the watchId they answered with.
 */
public class DefaultLocation implements ILocatable {
    /**
     * Static, so watch ids are unique across all instances in the process: the first watch gets
     * "1", the next "2", and so on.
     */
    private static final AtomicInteger sNextWatchId = new AtomicInteger(1);

    private Context mContext;
    /**
     * Maps each watch id to its listener, so clearWatch and destroy can find what to unregister.
     */
    private final Map<String, LocationListener> mWatches = new ConcurrentHashMap<>();
    /**
     * Holds one-shot listeners still waiting for a fix, so destroy can cancel them; each listener
     * removes itself when it fires.
     */
    private final Set<LocationListener> mPending = Collections.newSetFromMap(new ConcurrentHashMap<LocationListener, Boolean>());

    public DefaultLocation(Context context) {
        mContext = context;
    }

    /**
     * True when either fine or coarse permission is granted; false for a null context.
     */
    public static boolean checkSelfPermission(Context context) {
        return context != null
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    private LocationManager manager() {
        return mContext == null ? null : (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS needs fine permission as well as being enabled, while network is taken on its enabled
     * flag alone, so a coarse-only grant still reaches network. This relies on mContext being
     * non-null, which holds whenever manager() returned a manager.
     */
    private String provider(LocationManager manager) {
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return LocationManager.GPS_PROVIDER;
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    /**
     * Builds a fresh map on every call, so the watch path can add watchId without touching other
     * answers.
     */
    private static Map<String, Object> result(Location location, String callbackKey) {
        Map<String, Object> result = new HashMap<>();
        result.put("latitude", location.getLatitude());
        result.put("longitude", location.getLongitude());
        result.put("accuracy", location.getAccuracy());
        result.put("altitude", location.getAltitude());
        result.put("succeed", true);
        result.put("callbackKey", callbackKey);
        return result;
    }

    /**
     * Unlike result, this map has no callbackKey and no succeed entry.
     */
    private static Map<String, Object> unavailable() {
        Map<String, Object> error = new HashMap<>();
        error.put("errorCode", 90002);
        error.put("errorMsg", "LOCATION UNAVAILABLE");
        return error;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void getCurrentPosition(final String callbackKey, final MUSCallback callback) {
        LocationManager manager = manager();
        String provider = manager == null ? null : provider(manager);
        // The permission check follows provider choice because provider() admits network without
        // checking any permission.
        if (provider == null || !checkSelfPermission(mContext)) {
            callback.invoke(unavailable());
            return;
        }
        // A cached fix answers at once, with no freshness check, and no listener is registered.
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            callback.invoke(result(last, callbackKey));
            return;
        }
        final LocationListener single = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                mPending.remove(this);
                callback.invoke(result(location, callbackKey));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        // Added before the request is made, so destroy can cancel it even if the fix never comes.
        mPending.add(single);
        manager.requestSingleUpdate(provider, single, Looper.getMainLooper());
    }

    @SuppressLint("MissingPermission")
    @Override
    public void watchPosition(final String callbackKey, final MUSCallback callback) {
        LocationManager manager = manager();
        String provider = manager == null ? null : provider(manager);
        if (provider == null || !checkSelfPermission(mContext)) {
            callback.invoke(unavailable());
            return;
        }
        // The id is taken only after the availability check, so an unavailable answer uses up no
        // id.
        final String watchId = String.valueOf(sNextWatchId.getAndIncrement());
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Map<String, Object> result = result(location, callbackKey);
                result.put("watchId", watchId);
                // Keeps the JS callback alive, so every later update reaches the same callback.
                callback.invokeAndKeepAlive(result);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        mWatches.put(watchId, listener);
        // Updates come at most about once a second, only after the position moves at least one
        // metre, and are delivered on the main looper.
        manager.requestLocationUpdates(provider, 1000L, 1f, listener, Looper.getMainLooper());
    }

    @Override
    public void clearWatch(String watchId) {
        // A null or unknown id does nothing; the map entry is removed before the manager is looked
        // up.
        LocationListener listener = watchId == null ? null : mWatches.remove(watchId);
        LocationManager manager = manager();
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
    }

    @Override
    public void destroy() {
        // Unregisters every watch and pending one-shot listener, then empties both collections so
        // the instance holds no listeners.
        LocationManager manager = manager();
        for (LocationListener listener : mWatches.values()) {
            if (manager != null) {
                manager.removeUpdates(listener);
            }
        }
        mWatches.clear();
        for (LocationListener listener : mPending) {
            if (manager != null) {
                manager.removeUpdates(listener);
            }
        }
        mPending.clear();
    }
}
