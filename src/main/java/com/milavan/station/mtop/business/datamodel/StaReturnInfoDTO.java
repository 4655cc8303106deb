/*
 * Wraps a single station order code, and MtBCommonCheckInResultData keeps lists of these for its
 * finished and failed entries.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StaReturnInfoDTO
  implements IMTOPDataObject
{
  private String stationOrderCode;
  
  public String getStationOrderCode()
  {
    return this.stationOrderCode;
  }
  
  public void setStationOrderCode(String stationOrderCode)
  {
    this.stationOrderCode = stationOrderCode;
  }
}
