/*
 * Describes a latitude/longitude rectangle by its south-west and north-east corners, where a west
 * longitude greater than the east one means the box crosses the 180 degree meridian. Builder grows
 * the box point by point: latitude takes the min and max, and longitude picks whichever edge needs
 * the shorter turn to reach each new point.
 */
package com.alipay.mobile.map.web.model;

/**
 * 根据经纬度创建矩形地图区域
 */
public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Returns false for a null point or a missing corner; otherwise the latitude must lie between
     * the corners and the longitude must lie inside the span, which may wrap.
     */
    public boolean contains(LatLng point) {
        if (point == null) {
            return false;
        }
        if (northeast == null || southwest == null) {
            return false;
        }
        return containsLatitude(point.latitude) && containsLongitude(point.longitude);
    }

    private boolean containsLatitude(double lat) {
        return southwest.latitude <= lat && lat <= northeast.latitude;
    }

    private boolean containsLongitude(double lng) {
        if (southwest.longitude <= northeast.longitude) { // Bounds doesn't include 180 deg longitude.
            return southwest.longitude <= lng && lng <= northeast.longitude;
        } else {
            // Wrapped case: for west 170 and east -170, both 175 and -175 count as inside, but 0
            // does not.
            return southwest.longitude <= lng || lng <= northeast.longitude;
        }
    }

    /**
     * Adding 360 before the modulo keeps the result in [0, 360) for longitudes in [-180, 180]. For
     * example, 175 to -175 heading east gives 10.
     */
    private static double longitudeDistanceHeadingEast(double fromLng, double toLng) {
        return (toLng - fromLng + 360) % 360;
    }

    private static double longitudeDistanceHeadingWest(double fromLng, double toLng) {
        return (fromLng - toLng + 360) % 360;
    }

    public static class Builder {

        public Builder() {
        }

        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        /**
         * NaN means no point has been included yet; the first point sets both west and east.
         */
        private double mWest = Double.NaN;
        private double mEast = Double.NaN;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(mWest)) {
                mWest = lng;
                mEast = lng;
            } else if (!containsLongitude(lng)) {
                // For west 170, east 175 and a new point at -175: heading west from 170 takes 345
                // and heading east from 175 takes 10, so east becomes -175 and the box now wraps.
                if (longitudeDistanceHeadingWest(mWest, lng) < longitudeDistanceHeadingEast(mEast, lng)) {
                    mWest = lng;
                } else {
                    mEast = lng;
                }
            }
            return this;
        }

        private boolean containsLongitude(double lng) {
            if (mWest <= mEast) { // Bounds doesn't include 180 deg longitude.
                return mWest <= lng && lng <= mEast;
            } else {
                return mWest <= lng || lng <= mEast;
            }
        }

        public LatLngBounds build() {
            // Returns null when include never received a non-null point.
            if (Double.isNaN(mWest)) {
                return null;
            }

            if (mSouth > mNorth) {
                double tmp = mSouth;
                mSouth = mNorth;
                mNorth = tmp;
            }

            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }

    }

}
