package com.milavan.sdk.user.location;

import android.location.Location;

/**
 * A source of the courier's position: keeps locating, reports it, and names the latest fix's region.
 */
public interface LocationService {

    void startLocation();

    void updateLocation();

    Location getLatestLocation();

    String getCityStr();

    String getDistrictStr();

    String getProvinceStr();
}
