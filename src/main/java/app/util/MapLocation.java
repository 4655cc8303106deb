/*
 * Holds a place as string coordinates: a primary pair with a named coordinate type, an optional
 * second pair in the gcj fields, and an address. Validity parses and range-checks both pairs, and
 * the display text prefers the address.
 */
package app.util;

import android.text.TextUtils;

import com.milavan.station.map.MapCoordinateType;

/**
 * 地图坐标模型。
 */
public class MapLocation {
    public String latitude;
    public String longitude;
    public String address;
    public String gcjLatitude;
    public String gcjLongitude;
    public String coordinateType;

    /**
     * 判断主坐标是否存在。
     */
    public boolean hasPrimaryCoordinate() {
        return !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
    }

    /**
     * 判断二级坐标是否存在。
     */
    public boolean hasSecondaryCoordinate() {
        return !TextUtils.isEmpty(gcjLatitude) && !TextUtils.isEmpty(gcjLongitude);
    }

    /**
     * 获取当前主坐标系统。
     */
    public MapCoordinateType getCoordinateType() {
        return MapCoordinateType.from(coordinateType);
    }

    /**
     * 判断坐标是否有效。
     */
    public boolean isValid() {
        if (!isValidCoordinate(latitude, longitude)) {
            return false;
        }
        // The second pair is checked only when both its fields are non-empty; with only
        // gcjLatitude set, it counts as absent and cannot fail validation.
        return !hasSecondaryCoordinate() || isValidCoordinate(gcjLatitude, gcjLongitude);
    }

    /**
     * 生成展示文案。
     */
    public String toDisplayString() {
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        // With an empty address this joins the raw strings, so missing values print as null, e.g.
        // null,null.
        return latitude + "," + longitude;
    }

    /**
     * 判断坐标是否在合法范围内。
     */
    private boolean isValidCoordinate(String latValue, String lngValue) {
        // parseDouble throws on null or non-numeric text, and the catch turns that into false.
        try {
            double lat = Double.parseDouble(latValue);
            double lng = Double.parseDouble(lngValue);
            // Bounds are inclusive, so 90 and -180 pass while 90.5 fails; NaN parses but is
            // rejected.
            return !Double.isNaN(lat)
                    && !Double.isInfinite(lat)
                    && !Double.isNaN(lng)
                    && !Double.isInfinite(lng)
                    && lat >= -90d
                    && lat <= 90d
                    && lng >= -180d
                    && lng <= 180d;
        } catch (Exception e) {
            return false;
        }
    }
}
