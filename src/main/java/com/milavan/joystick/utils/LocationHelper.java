/*
 * Requests location updates from the Android LocationManager and keeps the latest fix and
 * coordinates. requestAppLocation lazily obtains the manager, builds one shared listener and
 * registers it with a single provider. The listener stores each fix, forwards it to the most
 * recently passed callback and tracks whether the network and GPS providers are enabled.
 * refreshLocationInfo wraps this with a location-mode check and a callback that copies latitude
 * and longitude into fields. release unregisters the listener and drops it.
 */
package com.milavan.joystick.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置信息工具类
 */
public class LocationHelper {
    private static final String TAG = "LocationHelper";
    /**
     * Minimum interval and distance passed to each registration: 10 s and 10 m.
     */
    private static final int MIN_TIME = 10 * 1000;
    private static final int MIN_DISTANCE = 10;
    private LocationManager locationManager;

    /**
     * Both start true and change only through provider enable or disable callbacks, so the
     * unavailability toast appears only after both providers were reported disabled.
     */
    private boolean isNetWorkProvideEnable = true;
    private boolean isGpsProvideEnable = true;

    private Location mLastLocation;
    private double locationLat;
    private double locationLng;

    private LocationListener mLocationListener;
    private OnLocationCallBack mLocationCallBack;

    private void initLocationListener() {
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // Every fix is kept here, but the latitude and longitude fields change only
                // through the refreshLocationInfo callback.
                mLastLocation = location;
                if (mLocationCallBack != null) {
                    mLocationCallBack.locationUpdated(location);
                }
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                StringBuilder sb = new StringBuilder();
                sb.append(" onProviderDisabled. provider: ").append(provider);

                updateProviderEnabled(provider, false);
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                StringBuilder sb = new StringBuilder();
                sb.append(" onProviderEnabled. provider: ").append(provider);

                updateProviderEnabled(provider, true);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                StringBuilder sb = new StringBuilder();
                sb.append(" onStatusChanged. provider: ").append(provider).append(";status: ").append(status);
            }
        };
    }

    /**
     * 是否打开 GPS 定位服务
     */
    public static boolean isGPSServiceEnable(Context context) {
        LocationManager lManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块或网络定位是否开启
        boolean isGPSEnable = lManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkEnable = lManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGPSEnable || isNetWorkEnable;
    }

    /**
     * 是否开启 APP 定位开关
     */
    public static boolean isLocationEnable(Context context) {
        // A missing setting leaves 0, which equals LOCATION_MODE_OFF, so it counts as disabled.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private void updateProviderEnabled(String provider, boolean enable) {
        if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            this.isNetWorkProvideEnable = enable;
        } else if (LocationManager.GPS_PROVIDER.equals(provider)) {
            this.isGpsProvideEnable = enable;
        }
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    @RequiresPermission(allOf = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    })
    public void refreshLocationInfo(Context context) {
        // Returns quietly when the device location mode is off, without registering or showing a
        // toast.
        if (!isLocationEnable(context)) {
            return;
        }
        // Registration uses the context from ContextUtil; the argument is used only for the
        // settings check.
        requestAppLocation(ContextUtil.getContext(), l -> {
            if (l == null) {
                return;
            }

            setLocationLat(l.getLatitude());
            setLocationLng(l.getLongitude());
        });
    }

    /**
     * 此方法非必要场景不调用，会移除定位监听
     */
    public void release() {
        if (null != locationManager && null != mLocationListener) {
            locationManager.removeUpdates(mLocationListener);
        }
        // Nulling the listener makes the next requestAppLocation build a fresh one.
        mLocationListener = null;
    }

    @RequiresPermission(allOf = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    })
    public void requestAppLocation(Context context, OnLocationCallBack callBack) {
        if (null == locationManager) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (null == locationManager) {
            return;
        }
        // Replaces any earlier callback; only the latest one receives fixes from the shared
        // listener.
        mLocationCallBack = callBack;
        List<String> providers = locationManager.getProviders(true);
        // With no enabled providers reported, both are tried as candidates, so registration still
        // goes ahead.
        if (providers == null || providers.size() == 0) {
            providers = new ArrayList<>(2);
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mLocationListener == null) {
            initLocationListener();
        }
        try {
            // Network is preferred: GPS is registered only when network is not among the
            // providers, never both.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, mLocationListener);
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, mLocationListener);
            }
            if (!isNetWorkProvideEnable && !isGpsProvideEnable) {
                Toast.makeText(context, "定位不可用，请检查是否开启定位!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Registration failures, such as a missing permission, are logged and not rethrown.
            StringBuilder sb = new StringBuilder();
            sb.append("registerLocation error: ").append(e.getMessage());
            Log.e(TAG, sb.toString(), e);
        }
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public interface OnLocationCallBack {
        void locationUpdated(Location location);
    }
}
