/*
 * Wraps an AMapLocationClient so the shared LocationController lifecycle can drive AMap
 * positioning. doActive lazily builds, configures and starts the client, doStartLocation and
 * doStopLocation resume or pause it, and doDeactivate stops and destroys it. Each fix the client
 * delivers passes through mAMapLocationListener, which wraps it with its error code and info into
 * an H5MapLocation for onLocationChange.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * @Description: AMap location controller
 */
public class AMapLocationController extends LocationController {

    protected AMapLocationClient mLocationClient;
    protected AMapLocationClientOption mLocationOption;


    public AMapLocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    protected boolean doActive() {
        // Only a call with no existing client creates and starts one and returns false; while a
        // client exists, the call returns true and leaves it untouched.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mMapContainer.getContext());
            mLocationOption = new AMapLocationClientOption();
            // Listener and option are set before startLocation, so the first fix already goes to
            // onLocationChange in battery-saving mode.
            mLocationClient.setLocationListener(mAMapLocationListener);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
            return false;
        }
        return true;
    }

    @Override
    protected boolean doDeactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Dropping the reference makes hasLocationClient false and lets the next doActive create a
        // fresh client.
        mLocationClient = null;
        return false;
    }

    @Override
    protected boolean hasLocationClient() {
        return mLocationClient != null;
    }

    @Override
    protected boolean doStartLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            return true;
        }
        return false;
    }

    @Override
    protected boolean doStopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        return false;
    }

    protected AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location is forwarded as null rather than wrapped.
            onLocationChange(location != null ? new H5MapLocation(location, location.getErrorCode(), location.getErrorInfo()) : null);
        }
    };
}
