/*
 * Feeds positions from the Android LocationManager into the shared LocationController flow.
 * doActive lazily picks a coarse, low-power provider through initLocationManager and registers
 * mLocationListener, and doDeactivate unregisters it. mActiveState guards both, so a repeated call
 * does nothing and returns false, and the listener drops fixes once the flag is cleared. Each
 * accepted fix is wrapped in an H5MapLocation with error code 0, converted from WGS-84 to GCJ-02
 * through WGS, and passed to onLocationChange.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.WGS;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * @Description: Android system location
 */
public class AndroidLocationController extends LocationController {

    protected LocationManager mLocationManager;
    protected String mLocationProvider;
    /**
     * True from a doActive that passes its guard until the next doDeactivate that passes its
     * guard.
     */
    protected boolean mActiveState;

    public AndroidLocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    protected void initLocationManager() {
        // Any Throwable is logged instead of thrown; if it occurs after mLocationManager is
        // assigned, mLocationProvider keeps its previous value.
        try {
            Context context = mMapContainer.getContext();
            if (context != null) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                // With enabledOnly true only enabled providers are considered, so this can be
                // null, and then doActive registers nothing.
                mLocationProvider = mLocationManager.getBestProvider(criteria, true);
            }
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    protected boolean doActive() {
        if (!mActiveState) {
            mActiveState = true;
            // Initialisation is retried on each activation while either field is still null, for
            // example when no provider was enabled last time.
            if (mLocationManager == null || mLocationProvider == null) {
                initLocationManager();
            }
            if (mLocationManager != null && mLocationProvider != null) {
                // Updates are requested at most every 3000 ms and only after a move of at least 3
                // metres.
                mLocationManager.requestLocationUpdates(mLocationProvider, 3000, 3, mLocationListener);
            }
            // Returns true even when nothing could be registered; only the double-activation guard
            // yields false.
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("MissingPermission")
    protected boolean doDeactivate() {
        if (mActiveState) {
            mActiveState = false;
            if (mLocationManager != null) {
                // Manager and provider are kept, so the next doActive reuses them without
                // initialising again.
                mLocationManager.removeUpdates(mLocationListener);
            }
            return true;
        }
        return false;
    }

    protected LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Because doDeactivate clears the flag first, callbacks arriving after it are ignored.
            if (!mActiveState) {
                return;
            }
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onLocationChanged: " + location);
            H5MapLocation newLocation = null;
            if (location != null) {
                newLocation = new H5MapLocation(location, 0, null);
            }
            if (newLocation != null) {
                // Android reports WGS-84 coordinates; the GCJ-02 pair replaces them, and if the
                // conversion returns null the originals stay.
                WGS.LatLng orgLatLng = new WGS.LatLng(newLocation.getLatitude(), newLocation.getLongitude());
                WGS.LatLng gcjLatLng = WGS.wgs84ToGcj02(orgLatLng);
                if (gcjLatLng != null) {
                    RVLogger.d("RVEmbedMapView", "wgs84ToGcj02: " + orgLatLng.latitude + "," + orgLatLng.longitude + " -> " + gcjLatLng.latitude+","+gcjLatLng.longitude);
                    newLocation.setLatitude(gcjLatLng.latitude);
                    newLocation.setLongitude(gcjLatLng.longitude);
                }
            }
            // A null system location is still forwarded as null.
            onLocationChange(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onStatusChanged: " + provider + " " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderDisabled: " + provider);
        }
    };

}
