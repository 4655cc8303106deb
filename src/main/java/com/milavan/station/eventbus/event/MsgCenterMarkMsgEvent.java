/*
 * Pairs a success flag with a boxed Boolean result, which may therefore be null.
 */
package com.milavan.station.eventbus.event;

public class MsgCenterMarkMsgEvent extends BaseEvent {

  private Boolean result;

  public MsgCenterMarkMsgEvent(boolean isSuccess, Boolean result) {
    super(isSuccess);
    this.result = result;
  }

  public Boolean getResult() {
    return result;
  }
}
