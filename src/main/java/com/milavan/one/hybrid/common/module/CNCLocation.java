/*
 * Answers the most recent position the device already holds, without asking for a new fix. It
 * checks location permission, asks each enabled provider for its last known location and keeps the
 * one with the newest timestamp. It then sends that fix's latitude, longitude, accuracy and time.
 * The H5 handler and the Weex method both just forward the result of the private getLocation.
 */
package com.milavan.one.hybrid.common.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 定位模块: answers the device's latest known position (the freshest of the GPS and
 * network providers).
 */
@CNCHybridModule
public class CNCLocation extends BaseCNCHybridModule {

    private static final String ACTION_GET_LOCATION = "getLocation";

    private HybridResponse getLocation() {
        Context context = getContext();
        if (context == null) {
            return HybridResponse.newFailResponse(1006, "context is null!");
        }
        // Either fine or coarse permission is enough; the page gets 1005 only when both are
        // missing.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return HybridResponse.newFailResponse(1005, "no location permission!");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            // getProviders(true) lists enabled providers only, so a provider that is turned off is
            // never consulted.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix wins. With a GPS fix at time 1000 and a network fix at time 2000,
                // the network one is returned even if it is less accurate.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        // When no provider has a cached fix, or there is no location service at all, the page gets
        // 1006 "location unavailable!".
        if (best == null) {
            return HybridResponse.newFailResponse(1006, "location unavailable!");
        }
        JSONObject data = new JSONObject();
        data.put("latitude", best.getLatitude());
        data.put("longitude", best.getLongitude());
        data.put("accuracy", best.getAccuracy());
        // time is the fix's own timestamp in milliseconds, so the page can tell how old the
        // position is.
        data.put("time", best.getTime());
        return HybridResponse.newSuccessResponse(data);
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GET_LOCATION);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        sendResultToH5(bridgeContext, getLocation());
        return true;
    }

    @JSMethod
    public void getLocation(JSCallback callback) {
        try {
            sendResultToWeex(callback, getLocation());
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
