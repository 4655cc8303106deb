/*
 * Pairs a success flag with a list of order data, which is stored unchanged as the result and
 * returned by getResult.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

import java.util.List;

public class QueryArrivedOrderEvent extends BaseEvent {

  List<LogisticOrderData> result;

  public QueryArrivedOrderEvent(boolean isSuccess, List<LogisticOrderData> refundOrderList) {
    super(isSuccess);
    this.result = refundOrderList;
  }

  public List<LogisticOrderData> getResult() {
    return result;
  }
}
