/*
 * Static helpers gather device data (auth information, location, GPS status, pressure and wifi
 * details) and report it as fastjson objects through a two-sided Callback, for both the Weex and
 * WindVane sensor modules. Location comes in two forms. getLocation reads STGpsService.getLoc
 * directly, while getGpsLocationAsync goes through getLocAsync and answers from its listener. Both
 * may first run a permission prompt through PermissionChecker. getFeatures chains getLocation with
 * the private getWifi collector, and most paths turn exceptions into error callbacks rather than
 * letting them escape.
 */
package com.milavan.station.foundation.sensor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.service.STWifiService;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.toolkit.permission.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.PermissionsUtil;
import com.milavan.station.foundation.toolkit.pressure.STSensorService;
import com.milavan.station.foundation.utils.TLogWrapper;

public class SensorHelper {

    public static final String TAG = "SensorHelper";

    public static void fetchAuthInformation(Context context, final Callback<String, Void> callback) {
        // Looks up the auth-information provider through ARouter; when none is registered, the
        // caller gets error(null) straight away.
        IAuthInformation authInformation = ARouter.getInstance().navigation(IAuthInformation.class);
        if (authInformation != null) {
            authInformation.fetchAuthInformation(context, callback);
        } else {
            callback.error(null);
        }
    }

    /**
     * Reports only through success. The location goes under "gps" when a fix is found. Wifi data
     * arrives alone when location fails, is denied, or the context is not an Activity; in that
     * last case the cast throws and the catch below supplies wifi only.
     */
    public static void getFeatures(final Context context, boolean doubleCheck, final Callback<JSONObject, String> callback) {
        try {
            getLocation((Activity) context, doubleCheck, new Callback<JSONObject, JSONObject>() {
                @Override
                public void success(JSONObject locationObj) {
                    JSONObject obj = getWifi(context);
                    // getWifi builds a new object on each call, so adding "gps" here touches no
                    // shared state.
                    obj.put("gps", locationObj);
                    callback.success(obj);
                }

                @Override
                public void error(JSONObject e) {
                    JSONObject obj = getWifi(context);
                    callback.success(obj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.success(getWifi(context));
        }
    }

    public static void getGPSBaseInfo(Context context, Callback<JSONObject, String> callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // These lookups run before the try, so only failures while building the JSON reach
        // callback.error.
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        int checkPerm = PermissionsUtil.hasLocationPermission(context);
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("phoneGPSEnabled", isGpsProviderEnabled);
            // Codes 0 and 3 count as granted; any other code makes both app flags false. Example:
            // provider on with code 3 gives true, true, true. Provider off with code 0 gives
            // false, true, false.
            resultObj.put("appGPSEnabled", checkPerm == 0 || checkPerm == 3);
            resultObj.put("currentAppCanUseGPS", isGpsProviderEnabled && (checkPerm == 0 || checkPerm == 3));
            callback.success(resultObj);
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
        }
    }

    public static void getGpsLocationAsync(final Context context, final boolean showTip, final Callback<JSONObject, JSONObject> callback) {
        // Only an Activity is passed to the permission prompt; any other context goes straight to
        // the fetch without a permission check.
        if (context instanceof Activity) {
            // showTip is handed to handlePermission along with the rationale text and the
            // fine-location permission.
            PermissionChecker.handlePermission((Activity) context, "请授权驿站掌柜获取你的位置信息，如未授权，将影响相关功能", new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, showTip, new PermissionChecker.OnPermissionGranted() {
                @Override
                public void hasPermissionGranted() {
                    getGpsLocationAsyncInner(context, showTip, callback);
                }

                @Override
                public void permissionDenied(String[] permission) {
                    try {
                        JSONObject errorJson = new JSONObject();
                        // Denial yields errMsg "permissionDenied" without a success field, unlike
                        // the failures built in the inner method.
                        errorJson.put("errMsg", "permissionDenied");
                        callback.error(errorJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            getGpsLocationAsyncInner(context, showTip, callback);
        }
    }

    private static void getGpsLocationAsyncInner(final Context context, final boolean showTip, final Callback<JSONObject, JSONObject> callback) {
        try {
            // A non-Activity context becomes null, and that null is what the page-type check
            // receives.
            final Activity activity = context instanceof Activity ? (Activity) context : null;
            STGpsService.getInstance().getLocAsync(aMapLocation -> {
                try {
                    if (aMapLocation != null) {
                        // Error code 0 is the only outcome treated as a valid fix; any other code
                        // is reported with its code and info text.
                        if (aMapLocation.getErrorCode() == 0) {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("latitude", aMapLocation.getLatitude());
                            resultObj.put("longitude", aMapLocation.getLongitude());
                            IPageTypeCheck pageTypeCheck = ARouter.getInstance().navigation(IPageTypeCheck.class);
                            // When the registered page-type check says the request came from H5,
                            // the coordinates are wrapped as {success: "true", data: {...}}, with
                            // success as a string. Otherwise the bare {latitude, longitude} object
                            // is returned.
                            if (pageTypeCheck != null && pageTypeCheck.h5Request(activity)) {
                                JSONObject obj = new JSONObject();
                                obj.put("success", "true");
                                obj.put("data", resultObj);
                                resultObj = obj;
                            }
                            String errorMessage = "经纬度信息:" + resultObj;
                            callback.success(resultObj);
                        } else {
                            String errorMessage = "定位失败, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo();
                            JSONObject errorJson = new JSONObject();
                            errorJson.put("errMsg", errorMessage);
                            errorJson.put("success", false);
                            callback.error(errorJson);
                            TLogWrapper.loge(TAG, "", "errorMsg: " + errorMessage);
                        }
                    } else {
                        String errorMessage = "定位失败";
                        JSONObject errorJson = new JSONObject();
                        errorJson.put("errMsg", errorMessage);
                        errorJson.put("success", false);
                        callback.error(errorJson);
                        TLogWrapper.loge(TAG, "", "location filed1");
                    }
                } catch (Exception e) {
                    // Catches exceptions thrown inside the listener, which runs when the fix is
                    // delivered and so may fall outside the outer try.
                    e.printStackTrace();
                    String errorMessage = "定位失败";
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("errMsg", errorMessage);
                    errorJson.put("success", false);
                    callback.error(errorJson);
                    TLogWrapper.loge(TAG, "", "Exception3: " + e.getMessage());
                }
            });
        } catch (Exception e) {
            // Covers failures while starting the request, such as STGpsService throwing from
            // getInstance or getLocAsync.
            e.printStackTrace();
            String errorMessage = "定位失败";
            JSONObject errorJson = new JSONObject();
            errorJson.put("errMsg", errorMessage);
            errorJson.put("success", false);
            callback.error(errorJson);
            TLogWrapper.loge(TAG, "", "location filed2");
        }
    }

    public static void getLocation(final Activity activity, boolean doubleCheck, final Callback<JSONObject, JSONObject> callback) {
        // Codes 1 and 2 trigger the permission flow; every other code, including 0 and 3, reads
        // the location immediately.
        int checkPerm = PermissionsUtil.hasLocationPermission(activity);
        TLogWrapper.loge("FoundationPerm", "", "getLocation checkPerm: " + checkPerm);
        if (checkPerm == 1 || checkPerm == 2) {
            // doubleCheck is handed to handlePermission as its flag, and the caller's Activity
            // hosts the prompt.
            PermissionChecker.handlePermission(activity, "请授权驿站掌柜获取你的位置信息，如未授权，将影响相关功能", new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, doubleCheck, new PermissionChecker.OnPermissionGranted() {
                @Override
                public void hasPermissionGranted() {
                    getLocationInner(callback);
                }

                @Override
                public void permissionDenied(String[] permission) {
                    try {
                        JSONObject errorJson = new JSONObject();
                        errorJson.put("errMsg", "permissionDenied");
                        callback.error(errorJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            getLocationInner(callback);
        }
    }

    private static void getLocationInner(Callback<JSONObject, JSONObject> callback) {
        // Reads the location STGpsService.getLoc returns at this moment; null leads to the
        // "location is null" error below.
        AMapLocation location = STGpsService.getInstance().getLoc();
        if (location != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("latitude", location.getLatitude());
                obj.put("longitude", location.getLongitude());
                callback.success(obj);
                // Returning here keeps success and error mutually exclusive. An exception while
                // building the object skips this return and falls through to the error path.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, "", "Exception1: " + e.getMessage());
            }
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("errMsg", "location is null");
            callback.error(obj);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "Exception2: " + e.getMessage());
            // Last resort: if even the error object cannot be built, the caller receives
            // error(null), which the WindVane module maps to an empty string.
            callback.error(null);
        }
    }

    public static void getPressure(final Callback<JSONObject, Void> callback) {
        // The listener receives the pressure value and an availability flag. An unavailable
        // reading and any failure while building the result both end in error(null).
        STSensorService.getInstance().getPressureInfo((pressure, isAvailable) -> {
            if (isAvailable) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("pressureInfo", pressure);
                    callback.success(obj);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.error(null);
        });
    }

    public static void getSurroundingWifi(Callback<JSONObject, String> callback) {
        try {
            // Any exception from STWifiService or from wrapping its result reaches the caller as
            // the exception's message.
            JSONObject obj = STWifiService.getInstance().getWifiListForJson(20);
            callback.success(new JSONObject(obj));
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
        }
    }

    /**
     * Swallows exceptions and returns the object built so far, never null. Example: if the MAC
     * lookup throws, the result is {}; if only the surrounding-list call fails, it holds "wifi"
     * but no "surroundingWifi".
     */
    private static JSONObject getWifi(Context context) {
        JSONObject result = new JSONObject();
        try {
            JSONObject wifi = new JSONObject();
            wifi.put("deviceWifiMac", NetworkUtil.getWiFiMAC(context));
            wifi.put("wifiBSSID", NetworkUtil.getrWifiBSSID(context));
            wifi.put("wifiSSID", NetworkUtil.getrWifiSSID(context));
            // "wifi" is attached only after all four fields succeed, so a partly filled inner
            // object is never exposed.
            wifi.put("wifiSwitch", NetworkUtil.checkWifiIsEnable(context));
            result.put("wifi", wifi);
            JSONObject surroundingWifi = STWifiService.getInstance().getWifiListForJson(20);
            result.put("surroundingWifi", surroundingWifi);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
        }
        return result;
    }

    /**
     * Builds the same four fields as getWifi's inner object, but any exception goes to
     * callback.error instead of being swallowed.
     */
    public static void getWifiInfo(Context context, Callback<JSONObject, String> callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("deviceWifiMac", NetworkUtil.getWiFiMAC(context));
            obj.put("wifiBSSID", NetworkUtil.getrWifiBSSID(context));
            obj.put("wifiSSID", NetworkUtil.getrWifiSSID(context));
            obj.put("wifiSwitch", NetworkUtil.checkWifiIsEnable(context));
            callback.success(obj);
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
        }
    }
}
