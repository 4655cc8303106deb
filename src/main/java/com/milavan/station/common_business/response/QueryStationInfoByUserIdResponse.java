/*
 * Response type whose data field holds a Result carrying a CnStationInfoData, a class from this
 * same package.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryStationInfoByUserIdResponse
    extends BaseOutDo {
  private Result<CnStationInfoData> data;

  public void setData(Result<CnStationInfoData> data) {
    this.data = data;
  }


  public Result<CnStationInfoData> getData() {
    return this.data;
  }
}
