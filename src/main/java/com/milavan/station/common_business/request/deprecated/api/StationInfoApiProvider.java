package com.milavan.station.common_business.request.deprecated.api;

import app.util.StationInfoApi;

/**
 * The station query the home uses: app.util.StationInfoApi, which posts a StationInfoEvent with
 * the station info.
 */
public class StationInfoApiProvider implements StationInfoQueryApi {
    private static final StationInfoApiProvider sInstance = new StationInfoApiProvider();

    public static StationInfoQueryApi getInstance() {
        return sInstance;
    }

    @Override
    public void queryStationInfo() {
        StationInfoApi.getInstance().requestStationInfo();
    }
}
