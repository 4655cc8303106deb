/*
 * Lets Weex pages read a value from OrangeConfigUtil by group and key, choosing the value type
 * from the form of the default the page passes.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class STOrangeModule extends WXModule {

    public static final String TAG = "orange";

    /**
     * Exactly "true" or "false" selects the boolean lookup. Otherwise a default that parses as a
     * long, such as "30", selects the long lookup. Anything else, such as "30s", "True" or null,
     * throws in parseLong and falls to the string lookup. With a null jsCallback the value is read
     * but nothing is returned.
     */
    @JSMethod
    public void getConfigByGroupName(String groupName, String key, String defaultValue, JSCallback jsCallback) {
        if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
            boolean defaultBooleanValue = Boolean.parseBoolean(defaultValue);
            boolean resultValue = OrangeConfigUtil.getConfig(groupName, key, defaultBooleanValue);
            if (jsCallback != null) {
                jsCallback.invoke(resultValue);
            }
        } else {
            try {
                long defaultLongValue = Long.parseLong(defaultValue);
                long resultValue = OrangeConfigUtil.getConfig(groupName, key, defaultLongValue);
                if (jsCallback != null) {
                    jsCallback.invoke(resultValue);
                }
            } catch (Exception e) { // defaultValue 无法解析成 long, 按照 string 类型处理
                String resultValue = OrangeConfigUtil.getConfig(groupName, key, defaultValue);
                if (jsCallback != null) {
                    jsCallback.invoke(resultValue);
                }
            }
        }
    }
}
