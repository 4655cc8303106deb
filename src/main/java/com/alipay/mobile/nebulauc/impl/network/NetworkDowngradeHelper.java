/*
 * Records which pages failed with a downgrade-triggering network error and answers whether a URL
 * may be downgraded to UC. handleDowngrade stores the clean URL with its host in a concurrent map
 * and in the "h5_NDTU" preferences. canDowngradeToUc reads the h5_canDowngradeToUc config, merges
 * the stored preferences into the map on first use, then matches by host unless host matching is
 * disabled, and otherwise by clean URL. All state is static and shared by every caller.
 */
package com.alipay.mobile.nebulauc.impl.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkDowngradeHelper {
    private static String TAG = "NetworkDowngradeHelper";
    /**
     * Maps a clean URL from H5Utils.getCleanUrl to its host; it is filled by handleDowngrade and
     * by the one-time load from preferences.
     */
    private static Map<String, String> sNeedDowngradeToUcCleanUrl = new ConcurrentHashMap<>();
    /**
     * Null means the config has not been read; it stays null while no config provider exists, so
     * the lookup is retried on every call.
     */
    private static Boolean sDisableDowngradeByHost = null;
    private static Boolean sDisableDowngrade = false;
    /**
     * Extra error codes, held as strings, that trigger a downgrade besides 15; it stays null until
     * canDowngradeToUc has read the config.
     */
    private static JSONArray sEnableDownGradeErrorCode = null;
    private static AtomicBoolean sSpHasInit = new AtomicBoolean(false);

    static boolean handleDowngrade(String url, int errorCode) {
        // Example: code 15 is always recorded, while code -2 is recorded only if the config array
        // contains "-2".
        if (errorCode == 15 || (sEnableDownGradeErrorCode != null && sEnableDownGradeErrorCode.contains(String.valueOf(errorCode)))) {
            H5Log.d(TAG, "handleDowngrade, url: " + url);
            String host = H5UrlHelper.getHost(url);
            String cleanUrl = H5Utils.getCleanUrl(url);
            sNeedDowngradeToUcCleanUrl.put(cleanUrl, host);
            APSharedPreferences sp = SharedPreferencesManager.getInstance(H5Utils.getContext(), "h5_NDTU");
            // Persisting the record lets it survive a process restart; canDowngradeToUc loads it
            // back.
            sp.putString(cleanUrl, host);
            sp.apply();
            return true;
        }
        return false;
    }

    static boolean canDowngradeToUc(String url) {
        if (null == sDisableDowngradeByHost) {
            H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (provider != null) {
                JSONObject h5_canDowngradeToUc = provider.getConfigJSONObject("h5_canDowngradeToUc");
                sDisableDowngrade = "YES".equalsIgnoreCase(H5Utils.getString(h5_canDowngradeToUc, "disableAll"));
                sDisableDowngradeByHost = "YES".equalsIgnoreCase(H5Utils.getString(h5_canDowngradeToUc, "disableHost"));
                sEnableDownGradeErrorCode = H5Utils.getJSONArray(h5_canDowngradeToUc, "errorCode", null);
            }
        }
        // disableAll=YES blocks every downgrade, even for recorded URLs.
        if (sDisableDowngrade) {
            return false;
        }
        if (!sSpHasInit.get()) {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(H5Utils.getContext(), "h5_NDTU");
            // Merges persisted records into the in-memory map once per process, before the first
            // lookup.
            sNeedDowngradeToUcCleanUrl.putAll((Map) sp.getAll());
            sSpHasInit.set(true);
        }
        String host = H5UrlHelper.getHost(url);
        String cleanUrl = H5Utils.getCleanUrl(url);
        // 只有host匹配上的才认
        if (!Boolean.TRUE.equals(sDisableDowngradeByHost) && sNeedDowngradeToUcCleanUrl.containsValue(host)) {
            return true;
        }

        // 所有clean url 匹配到的才认定为可支持uc降级
        return sNeedDowngradeToUcCleanUrl.containsKey(cleanUrl);
    }
}
