/*
 * Response type whose single data field holds a Result carrying a String, set and read through
 * plain accessors.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class TriggerLightShelfModeSettingResponse
    extends BaseOutDo {
  private Result<String> data;

  public void setData(Result<String> data) {
    this.data = data;
  }

  public Result<String> getData() {
    return this.data;
  }
}
