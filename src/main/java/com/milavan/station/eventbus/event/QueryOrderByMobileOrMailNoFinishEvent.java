/*
 * Carries a success flag, the found orders and a query type string, from which the mobile check is
 * derived.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.common_business.model.LogisticOrderData;

import java.util.List;

public class QueryOrderByMobileOrMailNoFinishEvent extends BaseEvent {

  private List<LogisticOrderData> result;

  private String queryType;

  public QueryOrderByMobileOrMailNoFinishEvent(boolean isSuccess, List<LogisticOrderData> result, String queryType) {
    super(isSuccess);
    this.result = result;
    this.queryType = queryType;
  }

  public List<LogisticOrderData> getData() {
    return result;
  }

  public boolean isQueryByMobile() {
    // The check ignores case and tolerates null: "MOBILE" counts, while null or any other value
    // gives false.
    return "mobile".equalsIgnoreCase(queryType);
  }
}
