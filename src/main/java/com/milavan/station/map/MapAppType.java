/*
 * Lists the supported external map apps, each with a type key, a display name and an Android
 * package name, and lets each constant build its own navigation URL from a MapLocation.
 * latitude/longitude give the destination and, when hasSecondaryCoordinate is true,
 * gcjLatitude/gcjLongitude give the origin. Three constants parse these strings and convert them
 * with CoordinateConverter into the frame their URL expects, while BAIDU writes them raw and names
 * the frame in coord_type. fromType maps a type key back to a constant.
 */
package com.milavan.station.map;

import android.net.Uri;
import android.text.TextUtils;

import app.util.MapLocation;

public enum MapAppType {

    AMAP("amap", "高德地图", "com.autonavi.minimap") {
        @Override
        String buildNavUrl(MapLocation mapLocation) {
            // WGS84 input stays WGS84; any other frame, BD09LL included, is converted to GCJ02.
            MapCoordinateType sourceCoordinateType = mapLocation.getCoordinateType();
            MapCoordinateType nativeQueryCoordinateType = sourceCoordinateType == MapCoordinateType.WGS84 ?
                    MapCoordinateType.WGS84 : MapCoordinateType.GCJ02;
            CoordinateConverter.CoordinatePoint destinationPoint = convertDestination(mapLocation,
                    sourceCoordinateType, nativeQueryCoordinateType);

            StringBuilder builder = new StringBuilder();
            builder.append("androidamap://route?sourceApplication=amap");
            // The origin is added only when a second coordinate exists; otherwise the URL carries
            // no start point.
            if (mapLocation.hasSecondaryCoordinate()) {
                CoordinateConverter.CoordinatePoint originPoint = convertOrigin(mapLocation,
                        sourceCoordinateType, nativeQueryCoordinateType);
                builder.append("&slat=").append(originPoint.getLat())
                        .append("&slon=").append(originPoint.getLng());
            }
            // dev is 1 only for WGS84 input, whose points were left unconverted; every other input
            // was converted to GCJ02 and gets 0.
            builder.append("&dlat=").append(destinationPoint.getLat())
                    .append("&dlon=").append(destinationPoint.getLng())
                    .append("&dname=").append(Uri.encode(mapLocation.toDisplayString()))
                    .append("&dev=").append(sourceCoordinateType == MapCoordinateType.WGS84 ? 1 : 0)
                    .append("&t=1");
            return builder.toString();
        }
    },

    BAIDU("baidu", "百度地图", "com.baidu.BaiduMap") {
        @Override
        String buildNavUrl(MapLocation mapLocation) {
            // Coordinates are written as the original strings with no conversion; coord_type
            // carries the source frame's value, e.g. "bd09ll" for BD09LL.
            MapCoordinateType nablaCoordinateType = mapLocation.getCoordinateType();

            StringBuilder builder = new StringBuilder();
            builder.append("baidumap://map/direction?destination=name:")
                    .append(Uri.encode(mapLocation.toDisplayString()))
                    .append("|latlng:").append(mapLocation.latitude).append(",").append(mapLocation.longitude);
            // The origin, when present, is the unconverted gcjLatitude,gcjLongitude pair.
            if (mapLocation.hasSecondaryCoordinate()) {
                builder.append("&origin=latlng:").append(mapLocation.gcjLatitude).append(",").append(mapLocation.gcjLongitude)
                        .append("|name=").append(Uri.encode("我的位置"));
            }
            builder.append("&mode=transit&sy=3&index=0&target=1")
                    .append("&coord_type=").append(nablaCoordinateType.getValue());
            return builder.toString();
        }
    },

    TENCENT("tencent", "腾讯地图", "com.tencent.map") {
        @Override
        String buildNavUrl(MapLocation mapLocation) {
            MapCoordinateType sourceCoordinateType = mapLocation.getCoordinateType();
            // Same frame choice as AMAP: WGS84 kept, everything else converted to GCJ02.
            MapCoordinateType nativeQueryCoordinateType = sourceCoordinateType == MapCoordinateType.WGS84 ?
                    MapCoordinateType.WGS84 : MapCoordinateType.GCJ02;
            CoordinateConverter.CoordinatePoint destinationPoint = convertDestination(mapLocation,
                    sourceCoordinateType, nativeQueryCoordinateType);
            // 腾讯地图传入的是 WGS84 时，使用 coord_type = 1，否则使用 coord_type = 2 来表示
            int coord_type = sourceCoordinateType == MapCoordinateType.WGS84 ? 1 : 2;
            StringBuilder builder = new StringBuilder();
            builder.append("qqmap://map/routeplan?type=drive");
            // 没有起点坐标时使用当前位置作为起点
            if (mapLocation.hasSecondaryCoordinate()) {
                CoordinateConverter.CoordinatePoint originPoint = convertOrigin(mapLocation,
                        sourceCoordinateType, nativeQueryCoordinateType);
                builder.append("&fromcoord=").append(originPoint.getLat()).append(",").append(originPoint.getLng());
            } else {
                builder.append("&fromcoord=CurrentLocation");
            }
            // The destination name is URI-encoded so spaces or separators in toDisplayString can't
            // split the query.
            builder.append("&to=").append(Uri.encode(mapLocation.toDisplayString()))
                    .append("&tocoord=").append(destinationPoint.getLat()).append(",").append(destinationPoint.getLng())
                    .append("&coord_type=").append(coord_type)
                    .append("&policy=0&referer=example_app");
            return builder.toString();
        }
    },

    GOOGLE("google", "谷歌地图", "com.google.android.apps.maps") {
        @Override
        String buildNavUrl(MapLocation mapLocation) {
            MapCoordinateType nablaCoordinateType = mapLocation.getCoordinateType();
            // 调起 google 地图只提供终点，不提供起点。使用的是 WGS84 格式的经纬度
            CoordinateConverter.CoordinatePoint destinationPoint = convertDestination(mapLocation,
                    nablaCoordinateType, MapCoordinateType.WGS84);
            StringBuilder builder = new StringBuilder();
            // Only the converted destination is sent, as lat,lng after q=, with no name or origin.
            builder.append("google.navigation:q=")
                    .append(destinationPoint.getLat()).append(",").append(destinationPoint.getLng())
                    .append("&mode=d");
            return builder.toString();
        }
    };

    private final String pkgName;
    private final String type;
    private final String appName;

    MapAppType(String type, String appName, String pkgName) {
        this.type = type;
        this.appName = appName;
        this.pkgName = pkgName;
    }

    /**
     * Each constant overrides this. For the three that convert, latitude and longitude must be
     * numeric strings: Double.parseDouble throws NumberFormatException on text like "abc" and
     * NullPointerException on null.
     */
    abstract String buildNavUrl(MapLocation mapLocation);

    private static CoordinateConverter.CoordinatePoint convertDestination(MapLocation mapLocation,
                                                                          MapCoordinateType fromCoordinateType,
                                                                          MapCoordinateType toCoordinateType) {
        // Reads the latitude/longitude pair, which every URL uses as the destination.
        return CoordinateConverter.convert(
                Double.parseDouble(mapLocation.latitude),
                Double.parseDouble(mapLocation.longitude),
                fromCoordinateType, toCoordinateType);
    }

    private static CoordinateConverter.CoordinatePoint convertOrigin(MapLocation mapLocation,
                                                                     MapCoordinateType fromCoordinateType,
                                                                     MapCoordinateType toCoordinateType) {
        // Converts the gcjLatitude/gcjLongitude pair using the same source frame as the
        // destination.
        return CoordinateConverter.convert(
                Double.parseDouble(mapLocation.gcjLatitude),
                Double.parseDouble(mapLocation.gcjLongitude),
                fromCoordinateType, toCoordinateType);
    }

    /**
     * Case-insensitive match on the type key, e.g. "AMAP" and "Amap" both return AMAP; null or
     * empty input and unknown keys return null.
     */
    public static MapAppType fromType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (MapAppType appType : values()) {
            if (appType.type.equalsIgnoreCase(type)) {
                return appType;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public String getPkgName() {
        return pkgName;
    }

}
