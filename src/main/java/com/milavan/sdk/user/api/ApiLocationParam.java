/*
 * Base for requests that also send the device's position: the constructor tags the coordinates
 * with a fixed "MARS" location type and copies the SDK's latest known location.
 */
package com.milavan.sdk.user.api;

import android.location.Location;

import com.milavan.sdk.CourierSDK;
import com.litesuits.http.request.param.HttpParam;

public abstract class ApiLocationParam<T> extends ApiBaseParam<T> {

    @HttpParam("location_type")
    public String locationType;
    @HttpParam("longitude")
    public Double longitude;
    @HttpParam("latitude")
    public Double latitude;

    public ApiLocationParam() {
        this.locationType = "MARS";

        Location location = CourierSDK.instance().getLatestLocation();
        // With no known location, longitude and latitude stay null, and the position is not
        // refreshed after construction.
        if (location != null) {
            this.longitude = location.getLongitude();
            this.latitude = location.getLatitude();
        }
    }

    @Override
    public String toString() {
        return "location{" +
                "locationType='" + locationType + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                "} " + super.toString();
    }
}
