/*
 * Declares a single void call that requests pre-plan popup info for a station code.
 */
package com.milavan.station.mtop.api.impl.mtop;

public interface IQueryPrePlanPopupAPI {
    public void getPrePlanPopupInfo(String stationCode);
}
