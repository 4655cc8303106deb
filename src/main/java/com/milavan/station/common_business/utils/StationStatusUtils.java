package com.milavan.station.common_business.utils;

/**
 * Station status codes of the station info: 1 is a station open for business; any other code
 * (not yet open, frozen, closed) makes the sign-in invalid for station work.
 */
public class StationStatusUtils {
    public static final int STATUS_NORMAL = 1;

    public static boolean isValidStatus(int status) {
        return status == STATUS_NORMAL;
    }
}
