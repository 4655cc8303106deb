/*
 * Collects brand, model and network type into a map with the short keys br, dm and nt. The map is
 * cached for the process after the first successful build, so later calls return the same map
 * without reading the values again.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.comon.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    private static Map<String, String> s_deviceInfoMap = null;

    /**
     * A null context, or any exception while reading the values, returns an empty map without
     * caching it, so the next call tries again.
     */
    public static synchronized Map<String, String> getDeviceInfo(Context context) {
        if (s_deviceInfoMap != null)
            return s_deviceInfoMap;

        if (context == null)
            return Collections.emptyMap();

        Map<String, String> deviceInfoMap = new HashMap<String, String>();
        try {
            deviceInfoMap.put("br", CDSSContext.kvParams.get("brand"));
            deviceInfoMap.put("dm", CDSSContext.kvParams.get("model"));
            deviceInfoMap.put("nt", NetworkUtil.getNetworkType());
        } catch (Exception e) {
            return Collections.emptyMap();
        }

        s_deviceInfoMap = deviceInfoMap;
        return s_deviceInfoMap;
    }
}
