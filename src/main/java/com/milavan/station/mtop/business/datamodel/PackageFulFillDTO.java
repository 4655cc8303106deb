/*
 * Holds three values for a package, a broadcast content text, an int service type and a toast
 * notice text, through plain accessors.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PackageFulFillDTO
  implements IMTOPDataObject
{
  private String broadcastContent;
  /**
   * Because this is a primitive int, an unset value reads as 0, and the class keeps no list of
   * allowed values.
   */
  private int serviceType;
  private String toastNotice;
  
  public String getBroadcastContent()
  {
    return this.broadcastContent;
  }
  
  public int getServiceType()
  {
    return this.serviceType;
  }
  
  public String getToastNotice()
  {
    return this.toastNotice;
  }
  
  public void setBroadcastContent(String broadcastContent)
  {
    this.broadcastContent = broadcastContent;
  }
  
  public void setServiceType(int serviceType)
  {
    this.serviceType = serviceType;
  }
  
  public void setToastNotice(String toastNotice)
  {
    this.toastNotice = toastNotice;
  }
}
