/*
 * Carries a query number, the matching orders and a mobile-query flag. All three are set once in
 * the constructor and are only read afterwards.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

import java.util.List;

public class JumpToQueryActivityEvent {

  private String number;
  private List<LogisticOrderData> data;
  // 是否根据手机号码查询
  private boolean queryByMobile = false;

  public String getNumber() {
    return number;
  }

  public List<LogisticOrderData> getData() {
    return data;
  }

  public boolean isQueryByMobile() {
    return queryByMobile;
  }

  /**
   * The field's default of false is always overwritten here by the argument.
   */
  public JumpToQueryActivityEvent(String number, List<LogisticOrderData> data, boolean queryByMobile) {
    this.number = number;
    this.data = data;
    this.queryByMobile = queryByMobile;
  }
}
