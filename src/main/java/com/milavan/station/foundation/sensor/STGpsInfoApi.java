/*
 * Answers location requests from the hybrid page with latitude and longitude taken from the shared
 * STGpsService singleton, either from the fix it currently holds or from a fix delivered later to
 * a callback. Both paths build the same JSON. When an IPageTypeCheck service resolved through
 * ARouter says the page's activity is an H5 request, the JSON is wrapped in a success/data
 * envelope before the reply; otherwise the bare object is sent. Failures end in onFailDirect, with
 * a generic message for exceptions and the SDK error code and text for an unsuccessful fix.
 */
package com.milavan.station.foundation.sensor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.foundation.service.STGpsService;

/**
 * 对外提供定位相关的H5 API
 */
@HBDomain(name = "station")
public class STGpsInfoApi implements HybridPlugin {

    private static final String TAG = "STGpsInfoApi";

    @HBMethod
    public void getGpsLocation(HybridCall icnHbridContext) {

        try {
            Activity activity = icnHbridContext.getActivity();
            // Reads whatever fix the service holds right now without waiting; if it returns null,
            // the getLatitude call below throws and the catch sends the generic failure.
            AMapLocation loc = STGpsService.getInstance().getLoc();

            JSONObject resultJSONObject = new JSONObject();
            resultJSONObject.put("latitude", loc.getLatitude());
            resultJSONObject.put("longitude", loc.getLongitude());

            String jsonStr = resultJSONObject.toJSONString();

            // Envelope example: {"latitude":30.5,"longitude":114.3} becomes
            // {"success":"true","data":{"latitude":30.5,"longitude":114.3}}, with success as the
            // string "true"; if no routing service is found, the bare object is sent.
            IPageTypeCheck pageTypeCheck = ARouter.getInstance().navigation(IPageTypeCheck.class);
            if (pageTypeCheck != null) {
                if (pageTypeCheck.h5Request(activity)) {
                    JSONObject tempJSONObject = new JSONObject();
                    tempJSONObject.put("success", "true");
                    tempJSONObject.put("data", resultJSONObject);
                    jsonStr = tempJSONObject.toJSONString();
                }
            }

            Log.i(TAG, "经纬度信息:"+jsonStr);
            icnHbridContext.onSuccessDirect(jsonStr);
        } catch (Exception exception) {
            exception.printStackTrace();
            icnHbridContext.onFailDirect("获取失败");
        }
    }

    @HBMethod
    public void getGpsLocationAsync(HybridCall icnHbridContext) {
        // The try covers only the registration with getLocAsync; exceptions raised later inside
        // the callback are not caught here.
        try {
            Activity activity = icnHbridContext.getActivity();
            STGpsService.getInstance().getLocAsync(location -> {
                if (location != null) {
                    // Only a fix whose error code equals LOCATION_SUCCESS is reported as data; any
                    // other code becomes a message carrying getErrorCode and getErrorInfo and is
                    // sent as a failure.
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        String address = "lat: " + location.getLatitude() + " lng: " + location.getLongitude() + " \naddress: " + location.getAddress();

                        JSONObject resultJSONObject = new JSONObject();
                        resultJSONObject.put("latitude", location.getLatitude());
                        resultJSONObject.put("longitude", location.getLongitude());

                        String jsonStr = resultJSONObject.toJSONString();

                        IPageTypeCheck pageTypeCheck = ARouter.getInstance().navigation(IPageTypeCheck.class);
                        if (pageTypeCheck != null) {
                            if (pageTypeCheck.h5Request(activity)) {
                                JSONObject tempJSONObject = new JSONObject();
                                tempJSONObject.put("success", "true");
                                tempJSONObject.put("data", resultJSONObject);
                                jsonStr = tempJSONObject.toJSONString();
                            }
                        }
                        Log.i(TAG, "经纬度信息:"+jsonStr);
                        icnHbridContext.onSuccessDirect(jsonStr);
                    } else {
                        String error = "定位失败, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo();
                        Log.e(TAG, error);
                        icnHbridContext.onFailDirect(error);
                    }

                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
            icnHbridContext.onFailDirect("获取失败");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
