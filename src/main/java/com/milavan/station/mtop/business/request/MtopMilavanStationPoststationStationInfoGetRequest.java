/*
 * Describes a request for station information whose single payload field is a source tag. Each
 * member reads or writes one field, and the API name, version and both flags can all be replaced
 * through setters.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationStationInfoGetRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.stationInfo.get";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  /**
   * Stays null if setSourceFrom is never called, and a null passed to the setter is kept as null.
   */
  private String sourceFrom = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getSourceFrom()
  {
    return this.sourceFrom;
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

  public void setSourceFrom(String sourceFrom)
  {
    this.sourceFrom = sourceFrom;
  }

  public void setVERSION(String version)
  {
    this.VERSION = version;
  }
}
