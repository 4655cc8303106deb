/*
 * Reads a configuration value for a Weex page by group and key, choosing the value's type from the
 * form of the default the page passes.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;

import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

@SuppressLint("RestrictedApi")
public class MUSSTOrangeModule extends MUSModule {

    public static final String TAG = "orange";

    public MUSSTOrangeModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void getConfigByGroupName(String groupName, String key, String defaultValue, MUSCallback callback) {
        // Only the exact strings "true" and "false" select a Boolean lookup; "TRUE" falls through
        // to the later paths.
        if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
            Boolean result = OrangeConfigUtil.getConfig(groupName, key, Boolean.parseBoolean(defaultValue));
            if (callback != null) {
                callback.invoke(result);
            }
            return;
        }

        // Example: "30" parses and yields a Long lookup; "3.5", an empty string or null makes
        // parseLong throw, so the catch falls through to a String lookup with the raw default.
        try {
            Long result =
                    OrangeConfigUtil.getConfig(groupName, key, Long.parseLong(defaultValue));
            if (callback != null) {
                callback.invoke(result);
            }
            return;
        } catch (Exception e) {
            // not a long value, read it as a string below
        }

        String result = OrangeConfigUtil.getConfig(groupName, key,defaultValue);
        if (callback != null) {
            callback.invoke(result);
        }

    }
}
