/*
 * Response type whose single data field holds a Result carrying an Integer, set and read through
 * its one setter and getter.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceBatchSendMessageResponse
    extends BaseOutDo {
  private Result<Integer> data;

  public void setData(Result<Integer> data) {
    this.data = data;
  }

  public Result<Integer> getData() {
    return this.data;
  }
}
