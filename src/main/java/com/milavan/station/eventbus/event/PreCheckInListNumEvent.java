/*
 * Pairs a success flag with a single int result, fixed at construction.
 */
package com.milavan.station.eventbus.event;

public class PreCheckInListNumEvent extends BaseEvent {

  private int result;

  public PreCheckInListNumEvent(boolean isSuccess, int result) {
    super(isSuccess);
    this.result = result;
  }

  public int getResult() {
    return result;
  }
}
