/*
 * Pairs a success flag with a single month order data object, stored as given and returned by
 * getResult.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.CNStationMonthOrderMtopData;

public class QueryMonthPickOrderEvent extends BaseEvent {

  private CNStationMonthOrderMtopData result;

  public QueryMonthPickOrderEvent(boolean isSuccess, CNStationMonthOrderMtopData result) {
    super(isSuccess);
    this.result = result;
  }

  public CNStationMonthOrderMtopData getResult() {
    return result;
  }
}
