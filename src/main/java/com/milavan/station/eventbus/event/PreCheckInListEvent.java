/*
 * Carries a success flag, a list of order responses and a total count supplied separately, so the
 * count need not equal the list size.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;

import java.util.List;

public class PreCheckInListEvent extends BaseEvent {

  private List<MBPSOrderResponse> result;

  private int totalCount;

  public PreCheckInListEvent(boolean success, List<MBPSOrderResponse> result, int totalCount) {
    super(success);
    this.result = result;
    this.totalCount = totalCount;
  }

  public List<MBPSOrderResponse> getResult() {
    return this.result;
  }

  public int getTotalCount() {
    return totalCount;
  }
}
