/*
 * Carries a success flag and a complaint config object. The config has a setter, so it can be
 * replaced after construction, and later readers see the replacement.
 */
package com.milavan.station.eventbus.event;

import com.milavan.station.mtop.business.datamodel.MBStationComplainConfigDTO;

public class QueryStationComplainConfigEvent extends BaseEvent {

  private MBStationComplainConfigDTO stationComplainConfigDTO;

  public QueryStationComplainConfigEvent(boolean isSuccess, MBStationComplainConfigDTO config) {
    super(isSuccess);
    this.stationComplainConfigDTO = config;
  }

  public MBStationComplainConfigDTO getStationComplainConfigDTO() {
    return stationComplainConfigDTO;
  }

  public void setStationComplainConfigDTO(MBStationComplainConfigDTO stationComplainConfigDTO) {
    this.stationComplainConfigDTO = stationComplainConfigDTO;
  }
}
