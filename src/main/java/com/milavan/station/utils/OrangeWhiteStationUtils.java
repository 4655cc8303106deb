package com.milavan.station.utils;

import android.text.TextUtils;

import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;

/**
 * Whether this station is on the remotely configured white list ("white_station_list" of the
 * common config group: station ids separated by commas, or "all").
 */
public class OrangeWhiteStationUtils {
    private static final String KEY_WHITE_STATION_LIST = "white_station_list";

    public static boolean isWhiteStation() {
        String list = OrangeConfigUtil.getConfig(OrangeConstants.GROUP_COMMON_CONFIG_PROPERTY, KEY_WHITE_STATION_LIST, "");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        if ("all".equalsIgnoreCase(list.trim())) {
            return true;
        }
        String stationId = StationUtils.getStationId();
        if (TextUtils.isEmpty(stationId)) {
            return false;
        }
        for (String id : list.split(",")) {
            if (stationId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
