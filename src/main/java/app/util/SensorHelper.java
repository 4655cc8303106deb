/*
 * Gathers device data for callers through callbacks: contacts, GPS status, the cached or a fresh
 * location, and the current and nearby Wi-Fi networks. Location and contacts requests first check
 * permission. When it is missing they ask through PermissionChecker with an explanation string,
 * then continue on grant or report a permissionDenied error. Results are built as fastjson
 * JSONObjects. Most paths report failure through callback.error, but getLocationAndWifi answers
 * with success on each of its paths and simply leaves out the gps part when location fails.
 * Service singletons and ARouter lookups supply the actual data.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.station.foundation.sensor.IAuthInformation;
import com.milavan.station.foundation.sensor.IPageTypeCheck;
import com.milavan.station.foundation.service.STContactsService;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.service.STWifiService;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

public class SensorHelper {
    public static final String TAG = "SensorHelper";
    /**
     * Shown as the rationale when location permission is requested; it is a mutable public static,
     * so other code can replace it.
     */
    public static String locationPermissionExplain = "请授权驿站掌柜使用位置信息权限，" +
        "以便于我们在站点实操人员进行入库、出库、上门履约以及其他经营类操作时通过位置信息判断站点实操人" +
        "员是否符合相应的操作规范要求";
    /**
     * Rationale text for the contacts permission request in getContacts.
     */
    public static String contactsPermissionExplain = "请授权驿站掌柜使用通讯录权限，用于读取通讯录内容以快速导入客户数据";

    public static void queryAuthInformation(Context context, final Callback<String, Void> callback) {
        // The IAuthInformation implementation is looked up through ARouter.
        IAuthInformation authInformation = ARouter.getInstance().navigation(IAuthInformation.class);
        if (authInformation != null) {
            authInformation.fetchAuthInformation(context, callback);
        } else {
            // With no implementation registered, the error carries null, so callers must handle a
            // null error value.
            callback.error(null);
        }
    }

    /**
     * 获取通讯录
     */
    public static void getContacts(Activity activity, boolean isRequestPermission, final Callback<JSONObject, JSONObject> callback) {
        // With READ_CONTACTS already granted, contacts load at once; otherwise the permission is
        // requested, marked fatal, and the load happens only on grant.
        final boolean checkPerm = PermissionsUtil.hasPermission(activity, Manifest.permission.READ_CONTACTS);
        TLogWrapper.loge("FoundationPerm", "", "getContacts checkPerm: " + checkPerm);
        if (checkPerm) {
            fetchContacts(callback);
        } else {
            BeanPermission permission = new BeanPermission();
            permission.isFatal = true;
            permission.permission = Manifest.permission.READ_CONTACTS;
            permission.permissionExplain = contactsPermissionExplain;
            PermissionChecker.check(activity, new BeanPermission[]{permission}, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResults, boolean showPermissionRationale) {
                    try {
                        JSONObject errJson = new JSONObject();
                        // A denial reports an object with errMsg permissionDenied instead of an
                        // empty result.
                        errJson.put("errMsg", "permissionDenied");
                        callback.error(errJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // The same fetch as the already-granted path runs here.
                    fetchContacts(callback);
                }
            });
        }
    }

    /**
     * 获取通讯录
     */
    private static void fetchContacts(final Callback<JSONObject, JSONObject> callback) {
        JSONObject resultObj = STContactsService.getInstance().fastGetContactsForJson();
        // An empty contacts object is treated as failure and reported as error(null), not as an
        // empty success.
        if (!resultObj.isEmpty()) {
            callback.success(resultObj);
        } else {
            callback.error(null);
        }
    }

    /**
     * 获取位置与wifi参数
     */
    public static void getLocationAndWifi(final Context context, boolean isRequestPermission, final Callback<JSONObject, String> callback) {
        // Location comes from the cache via getLocation; no fresh fix is requested.
        try {
            // The cast requires an Activity; any other Context throws ClassCastException, which
            // the catch turns into a Wi-Fi-only success.
            getLocation((Activity) context, isRequestPermission, new Callback<JSONObject, JSONObject>() {
                @Override
                public void success(JSONObject data) {
                    final JSONObject resultJson = buildWifiJson(context);
                    // Location data goes under the gps key beside wifi and surroundingWifi.
                    resultJson.put("gps", data);
                    callback.success(resultJson);
                }

                @Override
                public void error(JSONObject errorJson) {
                    // A location error is not passed on; the caller gets Wi-Fi data with no gps
                    // key.
                    final JSONObject resultJson = buildWifiJson(context);
                    callback.success(resultJson);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            final JSONObject resultJson = buildWifiJson(context);
            callback.success(resultJson);
        }
    }

    /**
     * 获取组装wifi的json
     */
    private static JSONObject buildWifiJson(Context context) {
        // Failures are logged and swallowed, so the result can lack surroundingWifi or be entirely
        // empty, but it is never null.
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject wifiInfoJson = new JSONObject();
            wifiInfoJson.put("deviceWifiMac", NetworkUtil.getWiFiMAC(context));
            wifiInfoJson.put("wifiBSSID", NetworkUtil.getrWifiBSSID(context));
            wifiInfoJson.put("wifiSSID", NetworkUtil.getrWifiSSID(context));
            wifiInfoJson.put("wifiSwitch", NetworkUtil.checkWifiIsEnable(context));
            resultJson.put("wifi", wifiInfoJson);
            JSONObject nearJson = STWifiService.getInstance().getWifiListForJson(20);
            resultJson.put("surroundingWifi", nearJson);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());
        }
        return resultJson;
    }

    /**
     * 获取GPS定位状态
     */
    public static void getGpsStatus(Context context, Callback<JSONObject, String> callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean phoneGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // 手机是否开启GPS

        // hasLocationPermission returns an int code rather than a boolean; getLocation reads the
        // same codes.
        int appHasLocPermission = PermissionsUtil.hasLocationPermission(context);
        // Codes 0 and 3 both count as allowed. The app can use GPS only when it is allowed and the
        // device GPS is on.
        boolean appGPSEnabled = appHasLocPermission == 0 || appHasLocPermission == 3 ? true : false;
        boolean currentAppCanUseGPS = phoneGPSEnabled && appGPSEnabled;

        try {
            // All three flags are reported on success, e.g. code 3 with device GPS off gives
            // appGPSEnabled true and currentAppCanUseGPS false.
            JSONObject resultJson = new JSONObject();
            resultJson.put("phoneGPSEnabled", phoneGPSEnabled);
            resultJson.put("appGPSEnabled", appGPSEnabled);
            resultJson.put("currentAppCanUseGPS", currentAppCanUseGPS);
            callback.success(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception while building the JSON reaches error, with the exception message
            // as the error value.
            callback.error(e.getMessage());
        }
    }

    /**
     * 请求用户定位
     */
    public static void requestLocation(Context context, boolean isRequestPermission, final Callback<JSONObject, JSONObject> callback) {
        // Only an Activity goes through the permission check; any other Context starts locating at
        // once without checking.
        if (context instanceof Activity) {
            BeanPermission permission = new BeanPermission();
            // Here isRequestPermission decides whether the request is marked fatal, unlike
            // getContacts and getLocation, which mark it fatal every time.
            permission.isFatal = isRequestPermission;
            permission.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            permission.permissionExplain = locationPermissionExplain;
            PermissionChecker.check(context, new BeanPermission[]{permission}, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // On grant a fresh fix is requested asynchronously; the result reaches the
                    // callback through handleLocationResult.
                    requestLocationAsync(context, callback);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResults, boolean showPermissionRationale) {
                    try {
                        JSONObject errJson = new JSONObject();
                        errJson.put("errMsg", "permissionDenied");
                        callback.error(errJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            requestLocationAsync(context, callback);
        }

    }


    /**
     * 请求用户定位
     */
    private static void requestLocationAsync(Context context, final Callback<JSONObject, JSONObject> callback) {
        try {
            // A non-Activity context becomes null, which handleLocationResult passes to the
            // page-type check.
            final Activity activity = context instanceof Activity ? (Activity) context : null;
            // The callback fires later, from handleLocationResult; only an exception thrown while
            // starting the request is reported here.
            STGpsService.getInstance().getLocAsync(aMapLocation -> handleLocationResult(activity, callback, aMapLocation));
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject errJson = new JSONObject();
            String errorMsg = "定位失败";
            // Errors carry errMsg and success false, the same shape handleLocationResult uses.
            errJson.put("errMsg", errorMsg);
            errJson.put("success", false);
            callback.error(errJson);
            TLogWrapper.loge(TAG, "", "location filed2");
        }
    }

    /**
     * 获取最后一次位置信息
     */
    public static void getLocation(final Activity activity, boolean isRequestPermission, final Callback<JSONObject, JSONObject> callback) {
        // Codes 1 and 2 lead to a permission request; any other code, including 0 and 3, reads the
        // cached location directly.
        final int checkPerm = PermissionsUtil.hasLocationPermission(activity);
        TLogWrapper.loge("FoundationPerm", "", "getLocation checkPerm: " + checkPerm);
        if (checkPerm == 1 || checkPerm == 2) {
            BeanPermission permission = new BeanPermission();
            permission.isFatal = true;
            permission.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            permission.permissionExplain = locationPermissionExplain;
            PermissionChecker.check(activity, new BeanPermission[]{permission}, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResults, boolean showPermissionRationale) {
                    try {
                        JSONObject errJson = new JSONObject();
                        errJson.put("errMsg", "permissionDenied");
                        callback.error(errJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // On grant only the cached fix is read; no new location request is made.
                    getCachedLocation(callback);
                }
            });
        } else {
            getCachedLocation(callback);
        }
    }

    /**
     * Reports the cached fix as JSON, or an errMsg object when there is none or building fails.
     */
    private static void getCachedLocation(Callback<JSONObject, JSONObject> callback) {
        AMapLocation location = STGpsService.getInstance().getLoc();
        if (location != null) {
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("latitude", location.getLatitude());
                resultJson.put("longitude", location.getLongitude());
                // Same five fields as a fresh fix in handleLocationResult, but without the
                // h5Request wrapping.
                resultJson.put("provider", location.getProvider());
                resultJson.put("gpsAccuracyStatus", location.getGpsAccuracyStatus());
                resultJson.put("locationType", location.getLocationType());
                callback.success(resultJson);
                // Returning here stops the error path below from also firing after a success.
                return;
            } catch (Exception e) {
                // If building the result throws, the exception is logged and the method falls
                // through to report an error.
                e.printStackTrace();
                TLogWrapper.loge(TAG, "", "Exception1: " + e.getMessage());
            }
        }

        try {
            JSONObject errJson = new JSONObject();
            errJson.put("errMsg", "location is null");
            callback.error(errJson);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "Exception2: " + e.getMessage());
            // If even the error JSON cannot be built, error(null) is the last resort.
            callback.error(null);
        }
    }

    /**
     * 返回空json
     */
    public static void returnEmptyJson(Callback<JSONObject, Void> callback) {
        try {
            JSONObject defaultJson = new JSONObject();
            // Succeeds with an empty object; nothing is read from the device.
            callback.success(defaultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取周边wifi列表
     */
    public static void getWifiList(Callback<JSONObject, String> callback) {
        try {
            JSONObject wifiJson = STWifiService.getInstance().getWifiListForJson(20);
            // Any exception is reported through error with the exception's message, which may be
            // null.
            callback.success(new JSONObject(wifiJson));
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
        }
    }

    /**
     * 获取当前连接的wifi信息
     */
    public static void getWifiInfo(Context context, final Callback<JSONObject, String> callback) {
        try {
            JSONObject wifiJson = new JSONObject();
            // Same four keys as the wifi part of buildWifiJson, but a failure here is reported to
            // the caller rather than swallowed.
            wifiJson.put("deviceWifiMac", NetworkUtil.getWiFiMAC(context));
            wifiJson.put("wifiBSSID", NetworkUtil.getrWifiBSSID(context));
            wifiJson.put("wifiSSID", NetworkUtil.getrWifiSSID(context));
            wifiJson.put("wifiSwitch", NetworkUtil.checkWifiIsEnable(context));
            callback.success(wifiJson);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("getWifiInfo", "", "e: " + e.getMessage());
            callback.error(e.getMessage());
        }
    }


    /**
     * Callback is raw here, so success and error accept any object; callers pass a Callback of
     * JSONObject and JSONObject.
     */
    private static void handleLocationResult(Activity activity, Callback callback, AMapLocation aMapLocation) {
        try {
            if (aMapLocation != null) {
                // Error code 0 is treated as a valid fix; any other code is reported with the code
                // and error info in errMsg.
                if (aMapLocation.getErrorCode() == 0) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("latitude", aMapLocation.getLatitude());
                    resultJson.put("longitude", aMapLocation.getLongitude());
                    resultJson.put("provider", aMapLocation.getProvider());
                    resultJson.put("gpsAccuracyStatus", aMapLocation.getGpsAccuracyStatus());
                    resultJson.put("locationType", aMapLocation.getLocationType());

                    IPageTypeCheck checker = ARouter.getInstance().navigation(IPageTypeCheck.class);
                    // When IPageTypeCheck is registered and h5Request(activity) is true, the
                    // fields are wrapped as success "true" plus a data object; otherwise the bare
                    // fields are passed.
                    if (checker != null && checker.h5Request(activity)) {
                        JSONObject h5Json = new JSONObject();
                        h5Json.put("success", "true");
                        h5Json.put("data", resultJson);
                        resultJson = h5Json;
                    }

                    new StringBuilder().append("经纬度信息:").append(resultJson);
                    callback.success(resultJson);
                } else {
                    String errorMsg = "定位失败, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo();
                    JSONObject errJson = new JSONObject();
                    errJson.put("errMsg", errorMsg);
                    errJson.put("success", false);
                    callback.error(errJson);
                    TLogWrapper.loge(TAG, "", "errorMsg: " + errorMsg);
                }
            } else {
                // A null result gets the generic errMsg without a code.
                JSONObject errJson = new JSONObject();
                String errorMsg = "定位失败";
                errJson.put("errMsg", errorMsg);
                errJson.put("success", false);
                callback.error(errJson);
                TLogWrapper.loge(TAG, "", "location filed1");
            }
        } catch (Exception ex) {
            // Exceptions during building, or thrown by the callback itself, also end in
            // callback.error.
            ex.printStackTrace();
            JSONObject errJson = new JSONObject();
            String errorMsg = "定位失败";
            errJson.put("errMsg", errorMsg);
            errJson.put("success", false);
            callback.error(errJson);
            TLogWrapper.loge(TAG, "", "Exception3: " + ex.getMessage());
        }
    }

}
