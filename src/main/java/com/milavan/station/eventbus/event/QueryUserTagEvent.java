/*
 * Pairs a success flag with a user tag response, stored as given and returned by getData.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;

public class QueryUserTagEvent extends BaseEvent {

  private StationUserTagResponse data;

  public QueryUserTagEvent(boolean isSuccess, StationUserTagResponse data) {
    super(isSuccess);
    this.data = data;
  }

  public StationUserTagResponse getData() {
    return data;
  }
}
