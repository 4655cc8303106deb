/*
 * Holds two values, a need flag and a port number, through plain accessors.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RtspDetectCheckDTO
  implements IMTOPDataObject
{
  private boolean need;
  /**
   * No range check is made, so any int is kept, and an unset port reads as 0.
   */
  private int port;
  
  public int getPort()
  {
    return this.port;
  }
  
  public boolean isNeed()
  {
    return this.need;
  }
  
  public void setNeed(boolean need)
  {
    this.need = need;
  }
  
  public void setPort(int port)
  {
    this.port = port;
  }
}
