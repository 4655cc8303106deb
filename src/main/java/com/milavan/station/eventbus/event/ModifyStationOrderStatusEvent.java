/*
 * Carries a success flag and an optional station order code, which stays null when the
 * one-argument constructor is used.
 */
package com.milavan.station.eventbus.event;

public class ModifyStationOrderStatusEvent extends BaseEvent {

  private String operateStaOrderCode;

  public ModifyStationOrderStatusEvent(boolean isSuccess) {
    super(isSuccess);
  }

  public ModifyStationOrderStatusEvent(boolean isSuccess, String staOrderCode) {
    super(isSuccess);
    this.operateStaOrderCode = staOrderCode;
  }

  /**
   * The failure text; the same as setMessage.
   */
  public ModifyStationOrderStatusEvent setErrorMessage(String errorMessage) {
    // Returns this, so the text can be set in the same expression that builds the event.
    setMessage(errorMessage);
    return this;
  }

  public String getOperateStaOrderCode() {
    return operateStaOrderCode;
  }

}
