/*
 * Response type whose data field holds a Result carrying a list of lists of DeviceControlDTO. The
 * payload is grouped in two levels rather than one flat list.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryStationDeviceResponse
    extends BaseOutDo {
  private Result<List<List<DeviceControlDTO>>> data;

  public void setData(
      Result<List<List<DeviceControlDTO>>> data) {
    this.data = data;
  }

  public Result<List<List<DeviceControlDTO>>> getData() {
    return this.data;
  }
}
