/*
 * Carries two flags: the overall success, which is passed to BaseEvent, and a second, separate
 * business success flag kept in this subclass.
 */
package com.milavan.station.eventbus.event;

public class CustomReceiveFinishEvent extends BaseEvent {

  private boolean isBizSuccess;

  public CustomReceiveFinishEvent(boolean isSuccess, boolean isBizSuccess) {
    super(isSuccess);
    this.isBizSuccess = isBizSuccess;
  }

  public boolean isBizSuccess() {
    return this.isBizSuccess;
  }
}
