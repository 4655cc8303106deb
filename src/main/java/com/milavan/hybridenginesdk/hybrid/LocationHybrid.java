/*
 * Gets one latitude/longitude fix through the AMap location client and sends it to the hybrid
 * page. The client is built lazily on the first getLoc call and then kept in a field, so later
 * calls reuse it. Each call installs a fresh listener before starting, so the reply goes to the
 * call that set it last.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.hybridenginesdk.HBMethod;

import app.util.HybridCall;
import app.util.HybridPlugin;

public class LocationHybrid implements HybridPlugin {

    /**
     * Null until the first getLoc. init fills both fields, and the null check in getLoc relies on
     * that to build the client only once.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    private void init(Context context) throws Exception {
        //初始化定位
        mLocationClient = new AMapLocationClient(context);

        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只是单次定位
        mLocationOption.setOnceLocation(true);
        // The options must be attached before startLocation runs for them to apply to the request.
        mLocationClient.setLocationOption(mLocationOption);

    }

    @HBMethod
    public void getLoc(final HybridCall call) throws Exception {
        if (mLocationClient == null) {
            init(call.getContext());
        }

        // A new listener captures this call, so the fix is delivered to the call that started it.
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                JSONObject jsonObject = new JSONObject();
                // Only the two coordinates are copied into the reply; no other field of the
                // location result is read.
                jsonObject.put("latitude", aMapLocation.getLatitude());
                jsonObject.put("longitude", aMapLocation.getLongitude());
                call.onSuccessDirect(jsonObject.toJSONString());
            }
        };

        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //开始定位
        mLocationClient.startLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
