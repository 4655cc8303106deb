// Stand-in for the mini-app network module's switches (not served by any registry), read from the
// Nebula config (H5ConfigProvider) under the keys below. No config provider is registered in this
// build, so each switch keeps its default: redirects followed, response charset handled, referer
// made from the app, and no app prefetches.
package com.alipay.android.phone.wallet.aompnetwork.request.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;

public class ConfigCenter {

    /** Follow a 301/302 answer ("aompnetwork_enableRequestRedirect": "yes"/"no"). */
    public static boolean enableRequestRedirect() {
        return getSwitch("aompnetwork_enableRequestRedirect", true);
    }

    /** Decode a text answer by the charset its Content-Type names, else UTF-8. */
    public static boolean enableRequestCharsetHandle() {
        return getSwitch("aompnetwork_enableRequestCharsetHandle", true);
    }

    /** Make a mini-app request's referer from the app rather than from its page. */
    public static boolean enableAddRefererWithApp() {
        return getSwitch("aompnetwork_enableAddRefererWithApp", true);
    }

    /** Prefetch for this app: its id is in the JSON array "aompnetwork_prefetchAppIds". */
    public static boolean enablePrefetch(String appId) {
        JSONArray appIds = H5Utils.parseArray(H5Environment.getConfigWithProcessCache("aompnetwork_prefetchAppIds"));
        return appId != null && appIds != null && appIds.contains(appId);
    }

    private static boolean getSwitch(String key, boolean defaultValue) {
        String value = H5Environment.getConfigWithProcessCache(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return !"no".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value);
    }
}
