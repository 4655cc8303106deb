/*
 * Hands the page the station info from StationAndDeviceInfoUtils, wrapped under a "data" key.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class MUSStationInfoModule extends MUSModule {

    public static final String TAG = "STStationInfoModule";

    public MUSStationInfoModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void getStationInfoCallback(MUSCallback callback) {
        // Without a callback, nothing is fetched. When there is one, the station info is read
        // fresh on each call.
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("data", StationAndDeviceInfoUtils.getInstance().getStationInfo());
            callback.invoke(data);
        }
    }

}
