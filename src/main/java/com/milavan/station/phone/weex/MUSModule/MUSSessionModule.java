/*
 * Gives the page the current session identifiers under a "data" key: user id, account id, station
 * id and mobile number. Each one is included only when it is present.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.CompanyInfoCache;

public class MUSSessionModule extends MUSModule {
    public static final String TAG = "session";

    public MUSSessionModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void getSession(String param, MUSCallback callback) {
        String userId = MilavanRuntime.getInstance().getUserId();
        Long cnAccountId = AccountManager.getCnAccountId();
        String stationId = CompanyInfoCache.getStationId();
        String mobile = CompanyInfoCache.getMobile();

        Map<String, Object> result = new HashMap<>();
        // A missing or empty value is left out of the map, not sent as null. If nothing is set,
        // the page receives an empty data object.
        if (!TextUtils.isEmpty(userId)) {
            result.put("userID", userId);
        }
        if (cnAccountId != null) {
            result.put("cnAccountId", cnAccountId);
        }
        if (!TextUtils.isEmpty(stationId)) {
            result.put("stationID", stationId);
        }
        if (!TextUtils.isEmpty(mobile)) {
            result.put("mobile", mobile);
        }
        JSONObject obj = new JSONObject();
        obj.put("data", result);
        // param is not read.
        callback.invoke(obj);
    }
}
