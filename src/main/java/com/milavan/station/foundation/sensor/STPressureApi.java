/*
 * Serves the barometric pressure reading to the hybrid page by asking the STSensorService
 * singleton for it and replying from its PressureCallback. A successful reading is sent as JSON,
 * wrapped in a success/data envelope when the IPageTypeCheck service reports an H5 request for the
 * current activity. An unsuccessful reading and a thrown exception both produce the same generic
 * failure message.
 */
package com.milavan.station.foundation.sensor;

import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.foundation.toolkit.pressure.STSensorService;

/**
 * 对外提供气压信息的H5 API
 */
@HBDomain(name = "station")
public class STPressureApi implements HybridPlugin {

    private static final String TAG = "STPressureApi";

    @HBMethod
    public void getPressureInfo(HybridCall icnHbridContext) {

        try {
            STSensorService.getInstance().getPressureInfo(new STSensorService.PressureCallback() {

                @Override
                public void onPressureInfoCallback(float pressure, boolean success) {

                    if (success) {
                        JSONObject jsonObject = new JSONObject();
                        // The float is stored as a string, so 1013.25f is sent as "1013.25" rather
                        // than as a JSON number.
                        jsonObject.put("pressure", pressure + "");
                        String jsonStr = jsonObject.toJSONString();

                        IPageTypeCheck pageTypeCheck = ARouter.getInstance().navigation(IPageTypeCheck.class);
                        if (pageTypeCheck != null) {
                            // The activity is read from the call inside the callback, when the
                            // reading arrives, rather than captured before the request.
                            if (pageTypeCheck.h5Request(icnHbridContext.getActivity())) {
                                JSONObject tempJSONObject = new JSONObject();
                                tempJSONObject.put("success", "true");
                                tempJSONObject.put("data", jsonObject);
                                jsonStr = tempJSONObject.toJSONString();
                            }
                        }

                        Log.i(TAG, "气压信息:"+jsonStr);
                        icnHbridContext.onSuccessDirect(jsonStr);

                    } else {
                        icnHbridContext.onFailDirect("获取失败");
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
