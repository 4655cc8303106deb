/*
 * Carries a success flag and an optional station order code.
 */
package com.milavan.station.eventbus.event;

public class ReSendMessageEvent extends BaseEvent {

  private String successStaOrderCode;

  /**
   * Leaves the order code null; the two-argument form is needed to include it.
   */
  public ReSendMessageEvent(boolean isSuccess) {
    super(isSuccess);
  }

  public ReSendMessageEvent(boolean isSuccess, String successStaOrderCode) {
    super(isSuccess);
    this.successStaOrderCode = successStaOrderCode;
  }

  public String getSuccessStaOrderCode() {
    return successStaOrderCode;
  }
}
