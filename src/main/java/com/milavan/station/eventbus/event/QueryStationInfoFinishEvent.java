/*
 * Carries a success flag and station info. The info can be replaced through its setter after
 * construction, so it need not stay the constructor value.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;

public class QueryStationInfoFinishEvent extends BaseEvent {

  private LogisticStationInfoData stationInfo;

  public QueryStationInfoFinishEvent(boolean isSuccess, LogisticStationInfoData stationInfo) {
    super(isSuccess);
    this.stationInfo = stationInfo;
  }

  public LogisticStationInfoData getStationInfo() {
    return stationInfo;
  }

  public void setStationInfo(LogisticStationInfoData stationInfo) {
    this.stationInfo = stationInfo;
  }
}
