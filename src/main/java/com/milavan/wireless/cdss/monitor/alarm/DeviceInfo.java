/*
 * Builds a small map of device brand, model and network type under the keys "br", "dm" and "nt".
 * It computes the map once and caches it.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import android.content.Context;
import android.os.Build;

import com.milavan.wireless.cdss.comon.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private static final String TAG = "DeviceInfo";
    private static Map<String, String> s_deviceInfoMap = null;

    /**
     * Synchronized so that concurrent first calls build the map only once. A null context returns
     * an empty map without caching, so a later call with a context can still fill the cache. An
     * exception while reading the values also returns an empty map uncached.
     */
    public static synchronized Map<String, String> getDeviceInfo(Context context) {
        if (s_deviceInfoMap != null) {
            return s_deviceInfoMap;
        }
        if (context == null) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap();
        if (map != null) {
            try {
                map.put("br", Build.BRAND);
                map.put("dm", Build.MODEL);
                map.put("nt", NetworkUtil.getNetworkType());
            } catch (Exception e) {
                return Collections.emptyMap();
            }
        }
        s_deviceInfoMap = map;
        return s_deviceInfoMap;
    }
}
