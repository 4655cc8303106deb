/*
 * A serializable two-dimensional position with longitude, latitude, accuracy and the time the fix
 * was produced. toString prints all four.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;

public class CNGeoLocation2D implements Serializable {

    /**
     * Both sentinels are -180.0. A default-built instance holds them instead of 0,0, which is a
     * real coordinate, while accuracy and elapsedTime stay 0.
     */
    public static final double INVALID_LONGITUDE = -180.0;
    public static final double INVALID_LATITUDE = -180.0;

    public double longitude;   // 经度
    public double latitude;    // 纬度
    public double accuracy;  //定位误差
    public long elapsedTime; // 定位时产生该条数据的时间

    public CNGeoLocation2D() {
        this(INVALID_LONGITUDE, INVALID_LATITUDE);
    }

    public CNGeoLocation2D(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "longitude:" + longitude  + " latitude:" + latitude + " accuracy:" + accuracy + " elapsedTime:" + elapsedTime;
    }
}
