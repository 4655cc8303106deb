/*
 * Pairs a success flag with a single station message result, stored as given and exposed through
 * getResult.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

public class MsgCenterDetailEvent extends BaseEvent {

  private MBStationMessageDTO result;

  public MsgCenterDetailEvent(boolean isSuccess, MBStationMessageDTO result) {
    super(isSuccess);
    this.result = result;
  }

  public MBStationMessageDTO getResult() {
    return result;
  }
}
