/*
 * WindVane plugin with two actions, both handled only for an Activity context. isLocationEnable
 * replies with {enable: boolean} taken from CNWXFeaturesModuleUtil.isLocationPermission.
 * getLocation starts CNWXFeaturesModuleUtil.location and replies when its listener fires. Each
 * location outcome builds one JSON string, sends it through a(result), and also fires it to the
 * web view as the cnLocationGot event.
 */
package com.milavan.android.cnweexsdk.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;
import com.milavan.android.cnweexsdk.util.CNWXLocationErrorMessage;
import com.milavan.station.common_business.model.CNGeoLocation2D;

import java.util.HashMap;

public class CNWXCommonLocation extends WVApiPlugin {
    private final String ISLOCATIONENABLE_ACTION = "isLocationEnable";
    private final String GETLOCATION_ACTION = "getLocation";
    /**
     * Event name shared by all three listener outcomes: success, failure and timeout.
     */
    private final String WEB_CALLBACK = "cnLocationGot";

    @Override
    public boolean execute(String action, String pJsonObject, final WVCallBackContext pWVCallBackContext) {

        if (ISLOCATIONENABLE_ACTION.equals(action)) {
            if (pWVCallBackContext.a().getContext() instanceof Activity) {
                boolean isLocationEnable = CNWXFeaturesModuleUtil.isLocationPermission(pWVCallBackContext.a().getContext());
                HashMap<String, Object> param = new HashMap<>();
                param.put("enable", isLocationEnable);
                String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
                pWVCallBackContext.a(result);
            }
        } else if (GETLOCATION_ACTION.equals(action)) {
            if (pWVCallBackContext.a().getContext() instanceof Activity) {
                CNWXFeaturesModuleUtil.location(pWVCallBackContext.a().getContext(), new CNWXFeaturesModuleUtil.ILocationResultListener() {
                    @Override
                    public void onLocateSuccess(CNGeoLocation2D aMapLocation) {
                        HashMap<String, Object> param = new HashMap<>();
                        // Coordinates are copied straight from the CNGeoLocation2D fields. For
                        // example, latitude 31.2 and longitude 121.5 produce a map of those two
                        // numbers, sent with the success code and the flag true.
                        param.put("latitude", aMapLocation.latitude);
                        param.put("longitude", aMapLocation.longitude);
                        String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
                        pWVCallBackContext.a(result);
                        WVCallBackContext.fireEvent(mWebView, WEB_CALLBACK, result);
                    }

                    @Override
                    public void onLocateFail(CNWXLocationErrorMessage errorBusiness) {
                        // A failure passes no parameter map, sets the flag to false and puts the
                        // CNWXLocationErrorMessage last, still under the success code.
                        String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, errorBusiness));
                        pWVCallBackContext.a(result);
                        WVCallBackContext.fireEvent(mWebView, WEB_CALLBACK, result);

                    }

                    @Override
                    public void onLocateTimeout(CNWXLocationErrorMessage errorBusiness) {
                        // Same reply shape as onLocateFail; only the content of errorBusiness
                        // differs.
                        String result = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, errorBusiness));
                        pWVCallBackContext.a(result);
                        WVCallBackContext.fireEvent(mWebView, WEB_CALLBACK, result);

                    }
                });
            }
        }
        return true;
    }

}
