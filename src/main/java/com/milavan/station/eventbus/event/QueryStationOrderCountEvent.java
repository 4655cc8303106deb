/*
 * Pairs a success flag with an order count response; the field is public, so it can be read or
 * replaced without the getter.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.CNStationOrderCountRes;

public class QueryStationOrderCountEvent extends BaseEvent {

  public CNStationOrderCountRes result;

  public CNStationOrderCountRes getResult() {
    return result;
  }

  public QueryStationOrderCountEvent(boolean isSuccess, CNStationOrderCountRes result) {
    super(isSuccess);
    this.result = result;
  }

}
