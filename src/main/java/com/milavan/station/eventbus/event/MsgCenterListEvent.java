/*
 * Pairs a success flag with a list of station messages; the list is stored by reference, not
 * copied.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

import java.util.List;

public class MsgCenterListEvent extends BaseEvent {

  private List<MBStationMessageDTO> result;

  public List<MBStationMessageDTO> getResult() {
    return result;
  }

  public MsgCenterListEvent(boolean isSuccess, List<MBStationMessageDTO> result) {
    super(isSuccess);
    this.result = result;
  }
}
