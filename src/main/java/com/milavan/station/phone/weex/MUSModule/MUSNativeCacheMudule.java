/*
 * Lets Weex scripts read, delete and write string values by key through SharedPreUtils, using the
 * calling instance's UI context. Only the read method answers its callback, with the value under
 * "data" and "success" set to true. The delete and save methods take a callback but never invoke
 * it, so scripts get no confirmation from them.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class MUSNativeCacheMudule extends MUSModule {

    public static final String TAG="cache";

    public MUSNativeCacheMudule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void getReassignCode(String key, MUSCallback musCallback) {
        // A missing key comes back as an empty string, not null, so the script always receives
        // success true with some string.
        String reassignCode = SharedPreUtils.getInstance(getInstance().getUIContext()).getStorage(key, "");
        JSONObject result = new JSONObject();
        result.put("data", reassignCode);
        result.put("success", true);
        musCallback.invoke(result);
    }

    @MUSMethod
    public void removeReassignCode(String key, MUSCallback musCallback) {
        SharedPreUtils.getInstance(getInstance().getUIContext()).removeStorage(key);
    }

    @MUSMethod
    public void saveReassignBackValue(String key, String value, MUSCallback musCallback) {
        SharedPreUtils.getInstance(getInstance().getUIContext()).saveStorage(key, value);
    }
}
