/*
 * Response type whose data field holds a Result carrying one WaybillDecisionDTO. The field is null
 * until setData is called.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.WaybillDecisionDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class WaybillDecisionResponse extends BaseOutDo {
  private Result<WaybillDecisionDTO> data;

  public void setData(Result<WaybillDecisionDTO> data) {
    this.data = data;
  }

  public Result<WaybillDecisionDTO> getData() {
    return this.data;
  }
}
