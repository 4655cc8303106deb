/*
 * Reports three GPS-related flags to a hybrid page in one JSON reply, reading each from GpsUtils
 * with the call's context. Any exception from those checks becomes a single failure reply with
 * code -1.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import app.util.GpsUtils;
import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class GpsHybrid implements HybridPlugin {
    /**
     * 获取GPS信息
     *
     * @param call
     */
    @HBMethod
    public void getGPSBaseInfo(HybridCall call) {

        try {
            //手机GPS开关
            boolean isPhoneGpsEnabled = GpsUtils.isPhoneGpsEnabled(call.getContext());

            //App 的GPS开关
            boolean isAppGpsEnabled = GpsUtils.isAppGpsEnabled(call.getContext());

            // 返回当前应用是否正常开启GPS定位权限
            boolean isCurrentAppCanUseGPS = GpsUtils.canAppUseGps(call.getContext());

            // Each flag is sent under its own key, and none is derived from another here. The page
            // gets all three or, on an exception, none.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phoneGPSEnabled", isPhoneGpsEnabled);
            jsonObject.put("appGPSEnabled", isAppGpsEnabled);
            jsonObject.put("currentAppCanUseGPS", isCurrentAppCanUseGPS);
            call.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "gps error!");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
