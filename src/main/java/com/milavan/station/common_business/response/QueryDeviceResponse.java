/*
 * Response type whose data field holds a Result carrying a list of DeviceControlDTO. The field
 * stays null until setData is called.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryDeviceResponse
    extends BaseOutDo {
  private Result<List<DeviceControlDTO>> data;

  public void setData(Result<List<DeviceControlDTO>> data) {
    this.data = data;
  }

  public Result<List<DeviceControlDTO>> getData() {
    return this.data;
  }
}
