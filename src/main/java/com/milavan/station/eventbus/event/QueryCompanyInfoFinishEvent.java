/*
 * Pairs a success flag with a list of company info records. The list is kept as given, so a null
 * or empty list reaches receivers unchanged.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;

import java.util.List;

public class QueryCompanyInfoFinishEvent extends BaseEvent {

  private List<LogisticCompanyInfoData> result;

  public QueryCompanyInfoFinishEvent(boolean isSuccess, List<LogisticCompanyInfoData> result) {
    super(isSuccess);
    this.result = result;
  }

  public List<LogisticCompanyInfoData> getResult() {
    return result;
  }

}
