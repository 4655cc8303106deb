/*
 * Runs one-shot, high-accuracy location requests through the AMap location client and handles each
 * result. On a successful fix it stores the fix and its province, city and district, counts it in
 * the SDK's daily location data, and uploads the coordinates through the SDK's Volley request
 * queue. Upload results are sent as local broadcasts. A stored boolean flag records whether the
 * last outcome was a success, so the success and failure statistics are reported only when the
 * outcome flips. updateLocation throttles restarts, and update allows at most one upload in
 * flight.
 */
package com.milavan.sdk.user.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 高德地图定位服务
 */
public class AmapLocationService implements LocationService {

    /**
     * Used to create the location client and to get the LocalBroadcastManager for every broadcast
     * sent here.
     */
    Context context;

    static final String TAG = AmapLocationService.class.getSimpleName();
    private static final String LOCATE_SUCCESS = "locate_success";

    /**
     * 定位服务对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 定位参数设置
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Callback the AMap client invokes with each fix. An error code of 0 counts as success, and
     * any other code counts as failure.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            if (amapLocation.getErrorCode() == 0) {
                provinceStr = amapLocation.getProvince();
                cityStr = amapLocation.getCity();
                districtStr = amapLocation.getDistrict();
                Log.i(TAG, "onLocateSuccess : " + amapLocation.toString());
                if (CourierSDK.instance().getTodayLocationData() != null) {
                    CourierSDK.instance().getTodayLocationData().locateCount++;
                }
                // Stored before update so getLatestLocation already returns the fix that is being
                // uploaded.
                location = amapLocation;
                update(amapLocation);
                locateSucess();
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // 定位错误，回调定位失败事件
                locateFailed();
                // This is the same action the upload-failure callback sends, so receivers get one
                // signal for both a failed fix and a failed upload.
                Intent intent = new Intent("upload_location_failed");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    };

    /**
     * Last successful fix; null until the first success.
     */
    Location location;
    /**
     * Pending upload. It is non-null while a request is in flight and cleared in both response
     * callbacks.
     */
    JsonRequest updateLocationRequest;
    /**
     * Wall-clock milliseconds of the last call to updateLocation that was let through. It starts
     * at 0, so the first call always passes.
     */
    private long priorLocationTime = 0;

    String cityStr, districtStr, provinceStr;

    public AmapLocationService(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two callers cannot both see a null client and create two. A true argument
     * destroys the old client first; the callers shown pass false. Options are built only when a
     * client is created.
     */
    private synchronized void startLocation(boolean forceRefreshClient) {
        if (forceRefreshClient && mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(context);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            // Each start yields a single fix, so periodic tracking depends on calling
            // startLocation or updateLocation again.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setMockEnable(false);
        }
        // A running client is stopped before the option is reapplied and location is restarted.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void startLocation() {
        startLocation(false);
    }

    @Override
    public void updateLocation() {
        // The comparison is strict. With prior = 10000, a call at 13000 (difference 3000) is
        // skipped, a call at 15000 is skipped, and a call at 15001 restarts location.
        if (System.currentTimeMillis() - priorLocationTime > 5000) {
            priorLocationTime = System.currentTimeMillis();
            startLocation(false);
        }
    }

    /**
     * 定位成功数据更新
     */
    final void locateSucess() {
        // Reports only when the flag is missing or false, which is the first success ever or the
        // first success after a failure. Repeated successes stay silent.
        if (!CourierSDK.instance().preferences().getBoolean(LOCATE_SUCCESS, false)) {
            CourierSDK.instance().preferences().edit().putBoolean(LOCATE_SUCCESS, true).apply();
            CNStatisticHelper.customHit("40002");
        }
    }

    /**
     * 定位失败数据更新
     */
    final void locateFailed() {
        // True when the flag is absent or stored as true, which is the first failure ever or the
        // first failure after a success. Writing false then keeps later failures silent.
        if (!CourierSDK.instance().preferences().contains(LOCATE_SUCCESS)
                ||
                (CourierSDK.instance().preferences().contains(LOCATE_SUCCESS) &&
                        CourierSDK.instance().preferences().getBoolean(LOCATE_SUCCESS, false))) {
            CourierSDK.instance().preferences().edit().putBoolean(LOCATE_SUCCESS, false).apply();
            CNStatisticHelper.customHit("40001");
        }
    }

    @Override
    public Location getLatestLocation() {
        return location;
    }

    /**
     * While an earlier upload is still pending, the new fix is dropped rather than queued.
     */
    final void update(Location location) {
        if (updateLocationRequest == null) {
            updateLocationRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                    "milavan_guoguo_graborder_adduserposition_response", getUpdateLocationParams(location),
                    new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseSuccess(JSONObject data) {
                            Log.i(TAG, "上传成功: " + data);
                            // Clearing the field lets the next fix start a new upload.
                            updateLocationRequest = null;
                            Intent intent = new Intent("upload_location_success");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            if (CourierSDK.instance().getTodayLocationData() != null) {
                                CourierSDK.instance().getTodayLocationData().uploadCount++;
                            }
                        }

                        @Override
                        public void onResponseFailed(SimpleMsg msg) {
                            Log.e(TAG, "上传失败: " + msg);
                            updateLocationRequest = null;
                            Intent intent = new Intent("upload_location_failed");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    });
            updateLocationRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(updateLocationRequest);
        }
    }

    private TreeMap<String, String> getUpdateLocationParams(Location location) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("method", "milavan.guoguo.graborder.adduserposition");
        param.put("longitude", String.valueOf(location.getLongitude()));
        param.put("latitude", String.valueOf(location.getLatitude()));
        // The accuracy is truncated toward zero, so 12.7 becomes "12".
        param.put("position_precision", String.valueOf((int) location.getAccuracy()));
        param.put("operation_system", "android_gaode");
        param.put("system_version", Environment.version());
        param.put("source", "1");

        if (Log.isPrint) Log.i(TAG, "update location 2 server now : " + param);
        return param;
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * Stays null until the first successful fix; the same holds for the district and the province.
     */
    @Override
    public String getCityStr() {
        return cityStr;
    }

    @Override
    public String getDistrictStr() {
        return districtStr;
    }

    @Override
    public String getProvinceStr() {
        return provinceStr;
    }

}
