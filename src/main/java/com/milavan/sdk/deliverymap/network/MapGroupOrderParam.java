/*
 * Request parameter for the grouped order list API, typed to parse into MapResponse. At
 * construction it stores the latest known location as string coordinates.
 */
package com.milavan.sdk.deliverymap.network;

import android.location.Location;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.deliverymap.domain.MapResponse;
import com.milavan.sdk.user.api.ApiBaseParam;

public class MapGroupOrderParam extends ApiBaseParam<MapResponse> {
    private String longitude;
    private String latitude;
    public MapGroupOrderParam() {

        // The location is read once, here. A reused instance keeps the position from the moment it
        // was built.
        Location coord = CourierSDK.instance().getLatestLocation();
        if (coord != null) {
            this.longitude = Double.toString(coord.getLongitude());
            this.latitude = Double.toString(coord.getLatitude());

        } else {
            // With no location fix, both coordinates become "0" rather than staying null.
            this.longitude = "0";
            this.latitude = "0";
        }
    }

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.grouporderlist.get";
    }
}
