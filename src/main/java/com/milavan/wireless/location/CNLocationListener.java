package com.milavan.wireless.location;

import com.milavan.station.common_business.model.CNGeoLocation2D;

/**
 * The outcome of one locate request started by CNLocationManager: a fix, a failure or a timeout.
 */
public interface CNLocationListener {

    void onLocateSuccess(CNGeoLocation2D cnGeoLocation2D);

    void onLocateFail(CNLocateError cnLocateError);

    void onLocateTimeout();
}
