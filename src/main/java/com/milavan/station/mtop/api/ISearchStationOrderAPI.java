/*
 * Declares one void station-order search that takes all its criteria in a StationOrderSearchReq.
 */
package com.milavan.station.mtop.api;

import com.milavan.station.mtop.api.impl.mtop.param.StationOrderSearchReq;

public interface ISearchStationOrderAPI {

    void searchStationOrder(StationOrderSearchReq stationOrderSearchReq);

}
