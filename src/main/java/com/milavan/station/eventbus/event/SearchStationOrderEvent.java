/*
 * Carries a success flag and a list of search order data.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.common_business.model.CNStationSearchOrderData;

import java.util.List;

public class SearchStationOrderEvent extends BaseEvent {

  private List<CNStationSearchOrderData> result;

  /**
   * Leaves the result list null, so receivers must check for null rather than for an empty list.
   */
  public SearchStationOrderEvent(boolean isSuccess) {
    super(isSuccess);
  }

  public SearchStationOrderEvent(boolean isSuccess, List<CNStationSearchOrderData> result) {
    super(isSuccess);
    this.result = result;
  }

  public List<CNStationSearchOrderData> getResult() {
    return result;
  }

}
