/*
 * Lets a Weex page report a user-tracking event. It reads the page name, the action and an
 * optional param map from the options, and converts every param value to a string. It then updates
 * the page name on the hosting activity, and sends a custom hit only when both the page name and
 * the action are non-empty.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.taobao.verify.Verifier;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CNWXUserTrackModule extends WXModule {

    private static final Object TAG = "CNWXUserTrackModule";

    public CNWXUserTrackModule() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @WXModuleAnno
    public void log(Map<String, Object> options) {

        //入参
        String pageName = (String)options.get("pageName");
        String action = (String)options.get("action");
        Object parameter = options.get("param");

        //UT要求Action log 的param 类型<String, String>
        Map<String, String> map = new HashMap<>();
        if (parameter != null) {
            Map<String, Object> paramMap = (Map<String, Object>) options.get("param");
            if (paramMap != null) {
                Set<String> keys = paramMap.keySet();
                for (String key : keys) {
                    String value = String.valueOf(paramMap.get(key));
                    map.put(key, value);
                }
            }
        }
        // This runs before the empty checks, so the page name is updated even when the hit is then
        // skipped. The instance context must be an Activity for the cast to succeed.
        CNStatisticHelper.updatePageName((Activity)super.mWXSDKInstance.getContext(), pageName);
        if (TextUtils.isEmpty(pageName)) {
            Log.e(TAG, " Failure: CNStatisticHelper pageName is null , return ;");
        } else if(TextUtils.isEmpty(action)) {
            Log.e(TAG, " Failure: CNStatisticHelper utAction is null , return ;");
        } else {
            CNStatisticHelper.customHit(pageName, action, map);
        }
    }

}
