/*
 * Pairs a success flag with a list of phone search results, stored as given and returned by
 * getResult.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;

import java.util.List;

public class SearchPhoneEvent extends BaseEvent {

  private List<SearchPhoneDTO> result;

  public SearchPhoneEvent(boolean isSuccess, List<SearchPhoneDTO> result) {
    super(isSuccess);
    this.result = result;
  }

  public List<SearchPhoneDTO> getResult() {
    return result;
  }

}
