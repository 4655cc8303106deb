/*
 * Response type whose single data field holds a Result carrying a Boolean, read back from an
 * update by key.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse
    extends BaseOutDo {
  private Result<Boolean> data;

  public void setData(Result<Boolean> data) {
    this.data = data;
  }

  public Result<Boolean> getData() {
    return this.data;
  }
}
