/*
 * Carries a success flag and, optionally, the saved storage info.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;

public class SaveStorageInfoFinishEvent extends BaseEvent {

  /**
   * Leaves the storage info null, so getMbSaveStorageInfoDTO returns null for events built this
   * way.
   */
  public SaveStorageInfoFinishEvent(boolean isSuccess) {
    super(isSuccess);
  }

  public SaveStorageInfoFinishEvent(boolean isSuccess, MBSaveStorageInfoDTO data) {
    super(isSuccess);
    this.mbSaveStorageInfoDTO = data;
  }

  public MBSaveStorageInfoDTO getMbSaveStorageInfoDTO() {
    return mbSaveStorageInfoDTO;
  }

  private MBSaveStorageInfoDTO mbSaveStorageInfoDTO;


}
