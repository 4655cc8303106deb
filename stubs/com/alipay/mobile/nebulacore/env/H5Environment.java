// Stand-in for the Nebula core's environment (not served by any registry): the application context
// and the config values of the host's H5ConfigProvider (none when it registered none).
package com.alipay.mobile.nebulacore.env;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5Environment {

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static String getConfigWithProcessCache(String key) {
        H5ConfigProvider provider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfigWithProcessCache(key);
    }

    /** The config value as a JSON object, null when absent or no object. */
    public static JSONObject getConfigJSONObject(String key) {
        return H5Utils.parseObject(getConfigWithProcessCache(key));
    }
}
