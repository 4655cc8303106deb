/*
 * Answers getPhoneInfo with the map from StationDeviceUtils.getDeviceInfo, wrapped as the data of
 * a WVResult. Any failure replies through error with the exception message.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.station.utils.StationDeviceUtils;

import java.util.Map;

import org.json.JSONObject;

public class PhoneInfoApi extends WVApiPlugin {
    public static final String TAG = "phoneInfo";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("getPhoneInfo".equals(action)) {
            // Without a callback context nothing is collected, but the action still counts as
            // handled.
            if (callbackContext != null) {
                try {
                    Map<String, Object> uiData = StationDeviceUtils.getDeviceInfo(getContext());
                    JSONObject wvResultDataJson = new JSONObject(uiData);
                    WVResult wvResult = new WVResult();
                    wvResult.setData(wvResultDataJson);
                    callbackContext.success(wvResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception message goes back as the error payload and may be null.
                    callbackContext.error(e.getMessage());
                }
            }

            return true;
        }

        return false;
    }
}
