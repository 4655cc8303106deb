/*
 * Pairs a success flag with a single string result, stored as given.
 */
package com.milavan.station.eventbus.event;

public class QueryShelfNumEvent extends BaseEvent{

  private String result;

  public QueryShelfNumEvent(boolean isSuccess, String result) {
    super(isSuccess);
    this.result = result;
  }

  public String getResult() {
    return result;
  }
}
