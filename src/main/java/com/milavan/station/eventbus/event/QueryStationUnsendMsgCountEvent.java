/*
 * Carries a success flag and an unsent message count.
 */
package com.milavan.station.eventbus.event;

public class QueryStationUnsendMsgCountEvent extends BaseEvent {

  private int unSendMsgCount;

  /**
   * Leaves the count at the int default of zero.
   */
  public QueryStationUnsendMsgCountEvent(boolean isSuccess) {
    super(isSuccess);
  }

  public QueryStationUnsendMsgCountEvent(boolean isSuccess, int unSendMsgCount) {
    super(isSuccess);
    this.unSendMsgCount = unSendMsgCount;
  }

  public int getUnSendMsgCount() {
    return unSendMsgCount;
  }
}
