/*
 * Describes a request with no payload fields; its only state is the API name, version and the
 * ecode and session flags, each behind a plain getter and setter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationConfigPromotionRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.community.config.promotion";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  /**
   * Starts true, so a session is asked for by default; setNEED_SESSION(false) turns it off.
   */
  private boolean NEED_SESSION = true;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getVERSION()
  {
    return this.VERSION;
  }

  public boolean isNEED_ECODE()
  {
    return this.NEED_ECODE;
  }

  public boolean isNEED_SESSION()
  {
    return this.NEED_SESSION;
  }

  public void setAPI_NAME(String apiName)
  {
    this.API_NAME = apiName;
  }

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setVERSION(String version)
  {
    this.VERSION = version;
  }
}
