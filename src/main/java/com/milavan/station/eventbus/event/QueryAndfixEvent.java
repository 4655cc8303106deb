/*
 * Carries a success flag, an update flag and a patch list. Unlike most events here, both extra
 * fields also have setters, so they can be changed after construction.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.PatchListDTO;

public class QueryAndfixEvent extends BaseEvent {

  private boolean hasUpdate;
  private PatchListDTO hotpatch;

  public QueryAndfixEvent(boolean isSuccess, boolean hasUpdate, PatchListDTO hotpatch) {
    super(isSuccess);
    this.hasUpdate = hasUpdate;
    this.hotpatch = hotpatch;
  }

  public boolean isHasUpdate() {
    return hasUpdate;
  }

  public void setHasUpdate(boolean hasUpdate) {
    this.hasUpdate = hasUpdate;
  }

  public PatchListDTO getHotpatch() {
    return hotpatch;
  }

  public void setHotpatch(PatchListDTO hotpatch) {
    this.hotpatch = hotpatch;
  }
}
