/*
 * Answers two accessibility queries from script through the Weex MUS bridge. Each one reads
 * AccessibilityUtils with the instance's UI context and invokes the callback with a JSON object,
 * and a null callback means nothing is done.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.AccessibilityUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.List;

public class MUSAccessibilityModule extends MUSModule {
    public static final String TAG = "accessibility";

    public MUSAccessibilityModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @MUSMethod
    public void checkAccessibilityEnabled(MUSCallback pMUSCallback){

        if (pMUSCallback == null){
            return;

        }

        // Sent under the key "isEnabled" as a boolean.
        boolean isEnable = AccessibilityUtils.isAccessibilityEnabled(getInstance().getUIContext());
        JSONObject resultJson = new JSONObject();
        resultJson.put("isEnabled",isEnable);
        pMUSCallback.invoke(resultJson);

    }

    @MUSMethod
    public void getEnabledAccessibilityServices(MUSCallback pMUSCallback){
        if (pMUSCallback == null){
            return;
        }
        List<String> list = AccessibilityUtils.getEnabledAccessibilityServices(getInstance().getUIContext());
        JSONObject json = new JSONObject();
        // The service list goes out as one JSON-encoded string under "services", not as an array,
        // so a list of two names arrives as a single string such as ["a","b"] that the script has
        // to parse again.
        json.put("services",JSON.toJSONString(list));
        pMUSCallback.invoke(json);

    }
}
