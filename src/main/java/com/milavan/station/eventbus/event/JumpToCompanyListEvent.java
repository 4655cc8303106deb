/*
 * Carries a list of company info records; it does not extend BaseEvent, so it has no success flag.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;

import java.util.List;

public class JumpToCompanyListEvent {

  List<LogisticCompanyInfoData> data;

  public JumpToCompanyListEvent(List<LogisticCompanyInfoData> data) {
    this.data = data;
  }

  public List<LogisticCompanyInfoData> getData() {
    return data;
  }
}
