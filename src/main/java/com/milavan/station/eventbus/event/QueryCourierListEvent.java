/*
 * Pairs a success flag with a list of courier records, stored as given and returned by getData.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.CourierDTO;

import java.util.List;

public class QueryCourierListEvent extends BaseEvent {

  private List<CourierDTO> data;

  public QueryCourierListEvent(boolean isSuccess, List<CourierDTO> data) {
    super(isSuccess);
    this.data = data;
  }

  public List<CourierDTO> getData() {
    return data;
  }
}
