/*
 * Declares one call that searches station orders, with every filter held in a
 * StationOrderSearchReq.
 */
package com.milavan.station.api;

import com.milavan.station.mtop.api.impl.mtop.param.StationOrderSearchReq;
import com.taobao.verify.Verifier;

public interface ISearchStationOrderAPI {


    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;
    /**
     * The request type comes from the mtop package rather than the api package that the other
     * request types use.
     */
    void searchStationOrder(StationOrderSearchReq reqParam);
}
