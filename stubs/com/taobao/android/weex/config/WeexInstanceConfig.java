/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex.config;

public class WeexInstanceConfig {
    private WeexUnicornConfig mUnicornConfig;

    public void setUnicornConfig(WeexUnicornConfig unicornConfig) {
        mUnicornConfig = unicornConfig;
    }

    public WeexUnicornConfig getUnicornConfig() {
        return mUnicornConfig;
    }
}
