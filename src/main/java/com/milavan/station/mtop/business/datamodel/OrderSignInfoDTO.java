/*
 * Pairs a mail number with a station order code for one order. Both are nullable Strings, stored
 * and read through plain accessors with no format checks.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderSignInfoDTO
  implements IMTOPDataObject
{
  private String mailNo;
  private String stationOrderCode;
  
  public String getMailNo()
  {
    return this.mailNo;
  }
  
  public String getStationOrderCode()
  {
    return this.stationOrderCode;
  }
  
  public void setMailNo(String mailNo)
  {
    this.mailNo = mailNo;
  }
  
  public void setStationOrderCode(String stationOrderCode)
  {
    this.stationOrderCode = stationOrderCode;
  }
}
