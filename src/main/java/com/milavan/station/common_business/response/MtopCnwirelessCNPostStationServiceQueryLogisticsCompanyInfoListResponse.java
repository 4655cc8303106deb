/*
 * Response type whose single data field holds a Result carrying a list of LogisticCompanyInfoData.
 * The getter hands back the same Result object the setter stored, with no copy.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse
    extends BaseOutDo {
  private Result<List<LogisticCompanyInfoData>> data;

  public void setData(
      Result<List<LogisticCompanyInfoData>> data) {
    this.data = data;
  }

  public Result<List<LogisticCompanyInfoData>> getData() {
    return this.data;
  }
}
