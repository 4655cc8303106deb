/*
 * Pairs a success flag with a single pre-check-in data object, stored as given and returned
 * unchanged by getResult.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;

public class QueryUserNumForPreCheckInEvent extends BaseEvent {

  private CNStationPreCheckInMtopData result;

  public QueryUserNumForPreCheckInEvent(boolean success, CNStationPreCheckInMtopData result) {
    super(success);
    this.result = result;
  }

  public CNStationPreCheckInMtopData getResult() {
    return result;
  }
}
