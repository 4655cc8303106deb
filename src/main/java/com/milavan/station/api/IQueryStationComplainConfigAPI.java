/*
 * Declares one call that reads the complaint configuration of a station by its id.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryStationComplainConfigAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;

    void getComplainConfig(long stationId);
}
