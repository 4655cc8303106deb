package com.milavan.sdk.common.util;

import android.location.Location;

import com.milavan.sdk.CourierSDK;

import java.util.Locale;

/**
 * Distances from the courier's latest known position, as display text.
 */
public class DistanceUtil {

    /** A coordinate pair inside the valid range (latitude ±90, longitude ±180). */
    public static boolean isPositionOK(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    /** Meters from the latest position to the point, or -1 when either position is unknown. */
    public static float distanceFromLatestLocation(double latitude, double longitude) {
        Location latest = CourierSDK.instance().getLatestLocation();
        if (latest == null || !isPositionOK(latitude, longitude)) {
            return -1;
        }
        float[] results = new float[1];
        Location.distanceBetween(latest.getLatitude(), latest.getLongitude(), latitude, longitude, results);
        return results[0];
    }

    /** "850m" or "1.2km"; "" when unknown. */
    public static String getDisntaceENByLatestLocation(double latitude, double longitude) {
        float meters = distanceFromLatestLocation(latitude, longitude);
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000f);
    }

    /** "850米" or "1.2公里"; "" when unknown. */
    public static String getDisntaceDescByLatestLocation(double latitude, double longitude) {
        float meters = distanceFromLatestLocation(latitude, longitude);
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return Math.round(meters) + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
    }
}
