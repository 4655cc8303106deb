/*
 * Reads the current account's station briefness from the AccountManager singleton and returns it
 * to the script caller inside a JSON object under the key stationBriefness.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.model.PersonalStationBriefness;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.AccountManager;

public class MUSLoginModule extends MUSModule {

    public static final String TAG = "login";

    public MUSLoginModule(String musInstance, MUSDKInstance instance) {
        super(musInstance, instance);
    }

    @MUSMethod
    public void getStationBriefness(String args, MUSCallback callback) {
        PersonalStationBriefness briefness = AccountManager.getInstance().getBriefness();
        JSONObject jsonObject = new JSONObject();
        // A null briefness is stored under the key with a null value, so the caller still gets a
        // stationBriefness entry.
        jsonObject.put("stationBriefness", briefness);
        callback.invoke(jsonObject);
    }

}
