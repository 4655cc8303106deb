/*
 * Sends monitor events about a web app through the H5LogProvider registered with the provider
 * manager. appCenterLog builds a record from the app's id and version plus the caller's extra text
 * and hands it to the provider. getH5LogProvider looks the provider up again on every call and
 * returns null when either the manager or the provider is missing.
 */
package com.alipay.mobile.nebulaappcenter.api.util;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.taobao.verify.Verifier;

/**
 * web app专用log
 */

public class H5AppCenterLog {
    public H5AppCenterLog() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Nothing is logged when appInfo is null or no provider is found. For example, app_id 2018,
     * version 1.0.0 and addInfo ^step=add give appId=2018^version=1.0.0^step=add.
     */
    public static void appCenterLog(String event, AppInfo appInfo, String addInfo) {
        if (appInfo != null) {
            String log = String.format("appId=%s^version=%s", appInfo.app_id, appInfo.version) + addInfo;
            //log
            H5LogProvider h5LogProvider = getH5LogProvider();
            if (h5LogProvider != null) {
                // The event uses category monitor and an empty third argument; addInfo is passed
                // on its own as well as inside the full record.
                h5LogProvider.log(event, "monitor", "", addInfo, log);
            }
        }
    }

    public static H5LogProvider getH5LogProvider(){
        H5ProviderManager h5ProviderManager = H5Utils.getH5ProviderManager();
        H5LogProvider h5LogProvider = null;
        if (h5ProviderManager != null) {
            // Providers are keyed by the interface's fully qualified name, and the cast assumes
            // that whatever is registered under it implements H5LogProvider.
            h5LogProvider = (H5LogProvider) h5ProviderManager.getProvider(H5LogProvider.class.getName());
        }
        return h5LogProvider;
    }
}
