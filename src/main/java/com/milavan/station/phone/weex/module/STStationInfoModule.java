/*
 * Gives Weex pages the station information from StationAndDeviceInfoUtils. The method answers only
 * when a callback is given, with "success" and the info under "res".
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class STStationInfoModule extends WXModule {

    public static final String TAG = "STStationInfoModule";

    @JSMethod
    public void getStationInfoCallback(final JSCallback callback) {
        if (callback != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params.put("success", true);
                params.put("res", StationAndDeviceInfoUtils.getInstance().getStationInfo());
            } catch (Exception e) {
                e.printStackTrace();
                // Overwrites the "success" true put before the lookup, so a failed lookup replies
                // with only success false.
                params.put("success", false);
            }
            callback.invoke(params);
        }
    }
}
