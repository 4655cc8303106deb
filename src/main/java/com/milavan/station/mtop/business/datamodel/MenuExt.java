/*
 * Wraps a single bizMode string in a data object with a getter and a setter and no checks.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MenuExt
  implements IMTOPDataObject
{
  private String bizMode;
  
  public String getBizMode()
  {
    return this.bizMode;
  }
  
  public void setBizMode(String bizMode)
  {
    this.bizMode = bizMode;
  }
}
