package com.milavan.station.common_business.request.deprecated.api;

import com.milavan.station.mtop.data.QueryStationInfoAPI;

/**
 * The station query the home uses: the Mtop station-info request of mtop.data.
 */
public class StationInfoApiProvider implements StationInfoQueryApi {
    private static final StationInfoApiProvider sInstance = new StationInfoApiProvider();

    public static StationInfoQueryApi getInstance() {
        return sInstance;
    }

    @Override
    public void queryStationInfo() {
        QueryStationInfoAPI.getInstance().getStationInfo();
    }
}
