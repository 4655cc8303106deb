/*
 * Converts latitude/longitude pairs between the coordinate systems named by MapCoordinateType,
 * always passing through GCJ02 as the intermediate system. convert routes the input through
 * toGcj02 and then fromGcj02, each a switch onto one of four pairwise formulas. The WGS84 to GCJ02
 * step adds offsets built from the two transform polynomials and skips points outside a rough
 * rectangular bounding box. The reverse step has no closed form here, so it bisects using the
 * forward step. The class holds no state, and every result is a new immutable CoordinatePoint.
 */
package com.milavan.station.map;

final class CoordinateConverter {

    private static final double EARTH_RADIUS = 6378245.0;
    private static final double X_PI = 52.35987755982988;
    private static final double PI = Math.PI;

    /**
     * Immutable result holder; the getters return the decimal text from Double.toString rather
     * than the raw doubles.
     */
    static final class CoordinatePoint {

        final double lat;
        final double lng;

        CoordinatePoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        String getLat() {
            return Double.toString(lat);
        }

        String getLng() {
            return Double.toString(lng);
        }
    }

    /**
     * Throws IllegalArgumentException when either type is null; equal types return an unchanged
     * copy without running any formula.
     */
    static CoordinatePoint convert(double lat, double lng, MapCoordinateType from, MapCoordinateType to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("坐标系不能为空");
        }
        if (from == to) {
            return new CoordinatePoint(lat, lng);
        }
        // 以gcj02为中转坐标系
        CoordinatePoint toGcj02 = toGcj02(lat, lng, from);
        return fromGcj02(toGcj02.lat, toGcj02.lng, to);
    }

    /**
     * Enum constants with no case fall into default and pass through unchanged, as they also do in
     * fromGcj02.
     */
    private static CoordinatePoint toGcj02(double lat, double lng, MapCoordinateType from) {
        switch (from) {
            case GCJ02:
                return new CoordinatePoint(lat, lng);
            case WGS84:
                return wgs84ToGcj02(lat, lng);
            case BD09LL:
                return bd09ToGcj02(lat, lng);
            default:
                return new CoordinatePoint(lat, lng);
        }
    }

    private static CoordinatePoint fromGcj02(double lat, double lng, MapCoordinateType to) {
        switch (to) {
            case GCJ02:
                return new CoordinatePoint(lat, lng);
            case WGS84:
                return gcj02ToWgs84(lat, lng);
            case BD09LL:
                return gcj02ToBd09(lat, lng);
            default:
                return new CoordinatePoint(lat, lng);
        }
    }

    /**
     * Points outside the bounding box come back unchanged.
     */
    private static CoordinatePoint wgs84ToGcj02(double lat, double lng) {
        if (isOutOfChina(lat, lng)) {
            return new CoordinatePoint(lat, lng);
        }

        // Offsets are measured from the origin (105, 35); for example, at lat 35, lng 105 both
        // arguments are 0, so transformLat returns -100 and transformLng returns 300 before
        // scaling.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - 0.00669342162296594323 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The latitude offset is scaled by a curvature term that depends on sin(lat); the
        // longitude offset on the next line also divides by cos(lat), so a fixed raw offset grows
        // in degrees toward higher latitudes.
        dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - 0.00669342162296594323)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);
        return new CoordinatePoint(lat + dLat, lng + dLng);
    }

    /**
     * Bisection search for the WGS84 point whose forward conversion matches the input, inside a
     * box of ±0.01 degrees around it; if the true point lies outside that box, the result ends up
     * near an edge of the box.
     */
    private static CoordinatePoint gcj02ToWgs84(double lat, double lng) {
        if (isOutOfChina(lat, lng)) {
            return new CoordinatePoint(lat, lng);
        }
        double latDelta = 0.01;
        double lngDelta = 0.01;
        double minLat = lat - latDelta;
        double maxLat = lat + latDelta;
        double minLng = lng - lngDelta;
        double maxLng = lng + lngDelta;
        double midLat = lat;
        double midLng = lng;
        // The first midpoint equals the input because the box is symmetric; each round halves the
        // 0.02-degree width, so 30 rounds shrink it to about 1.9e-11, far below the 1e-7 stop
        // tolerance.
        for (int i = 0; i < 30; i++) {
            midLat = (minLat + maxLat) / 2;
            midLng = (minLng + maxLng) / 2;
            CoordinatePoint point = wgs84ToGcj02(midLat, midLng);
            double latDiff = point.lat - lat;
            double lngDiff = point.lng - lng;
            if (Math.abs(latDiff) < 1e-7 && Math.abs(lngDiff) < 1e-7) {
                break;
            }
            // A positive difference means the forward result overshoots the target, so the upper
            // bound moves down; latitude and longitude are narrowed independently.
            if (latDiff > 0) {
                maxLat = midLat;
            } else {
                minLat = midLat;
            }
            if (lngDiff > 0) {
                maxLng = midLng;
            } else {
                minLng = midLng;
            }
        }
        return new CoordinatePoint(midLat, midLng);
    }

    /**
     * Unlike the WGS84 paths, both BD09 formulas apply everywhere, with no bounding-box check.
     */
    private static CoordinatePoint bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new CoordinatePoint(z * Math.sin(theta), z * Math.cos(theta));
    }

    private static CoordinatePoint gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new CoordinatePoint(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * A plain latitude/longitude rectangle; any point inside it gets the offset, even one outside
     * the region the box approximates.
     */
    private static boolean isOutOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        result += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return result;
    }

    private static double transformLng(double x, double y) {
        double result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        result += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return result;
    }
}
