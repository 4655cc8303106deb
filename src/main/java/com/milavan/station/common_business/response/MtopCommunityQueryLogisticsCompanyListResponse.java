/*
 * Response type whose single data field holds a Result carrying a list of
 * StationCompanyExpressInfoDTO. Data stays null until setData is called, and getData returns it as
 * stored.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.foundation.bean.cp.StationCompanyExpressInfoDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCommunityQueryLogisticsCompanyListResponse
    extends BaseOutDo {
  private Result<List<StationCompanyExpressInfoDTO>> data;

  public void setData(Result<List<StationCompanyExpressInfoDTO>> data) {
    this.data = data;
  }

  public Result<List<StationCompanyExpressInfoDTO>> getData() {
    return this.data;
  }
}
