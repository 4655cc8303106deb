/*
 * Serializable holder of a longitude, latitude, accuracy and elapsed time.
 */
package com.milavan.station.phone.weex.model;

import java.io.Serializable;

public class CNGeoLocation2D implements Serializable {

    public static final double INVALID_LATITUDE = -180;
    public static final double INVALID_LONGITUDE = -180;
    public double longitude;
    public double latitude;
    public double accuracy;
    public long elapsedTime;

    /**
     * Both coordinates start at the -180 markers, while accuracy and elapsedTime stay 0.
     */
    public CNGeoLocation2D() {
        this(INVALID_LONGITUDE, INVALID_LATITUDE);
    }

    @Override
    public String toString() {
        // A default instance prints as longitude:-180.0 latitude:-180.0 accuracy:0.0
        // elapsedTime:0.
        return "longitude:" + longitude + " latitude:" + latitude + " accuracy:" + accuracy + " elapsedTime:" + elapsedTime;
    }

    public CNGeoLocation2D(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

}
