/*
 * Names the three coordinate frames a map location may use, each with a lowercase value string,
 * and parses loosely written frame names into one of them.
 */
package com.milavan.station.map;

import java.util.Locale;

public enum MapCoordinateType {

    GCJ02("gcj02"),
    WGS84("wgs84"),
    BD09LL("bd09ll");

    /**
     * Lowercase token, e.g. "bd09ll" for BD09LL; MapAppType writes it into a URL's coord_type.
     */
    private final String value;

    MapCoordinateType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 根据传入的字符串解析坐标类型，空值时返回 GCJ02，无法识别时返回 null
     */
    public static MapCoordinateType from(String value) {
        if (value == null || value.trim().length() == 0) {
            return GCJ02;
        }

        // Hyphens and underscores are dropped, so "WGS-84" and " Gcj_02 " become wgs84 and gcj02;
        // "gps" also maps to WGS84 and plain "bd09" to BD09LL.
        String normalized = value.trim().toLowerCase(Locale.US).replace("-", "").replace("_", "");
        if ("gcj02".equals(normalized)) {
            return GCJ02;
        }
        if ("wgs84".equals(normalized) || "gps".equals(normalized)) {
            return WGS84;
        }
        if ("bd09".equals(normalized) || "bd09ll".equals(normalized)) {
            return BD09LL;
        }
        return null;
    }
}
