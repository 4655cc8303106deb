/*
 * Carries a request for a shelf sequence, keyed by shelf number and a source tag. The constructor
 * chooses the API name and version from StationHomeActivityV2.sPlatformSwitch when the object is
 * created: true yields the community name at version 1.0, false the poststation name at 2.0.
 * Neither can be changed later; only the flags and the two payload fields have setters.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationShelfnumQueryShelfSequenceRequest
  implements IMTOPDataObject
{
  private final String API_NAME;
  private final String VERSION;
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  /**
   * Null until setShelfNum is called; nothing checks its format.
   */
  private String shelfNum = null;
  private String sourceFrom = null;

  public MtopMilavanStationPoststationShelfnumQueryShelfSequenceRequest()
  {
    if (StationHomeActivityV2.sPlatformSwitch)
    {
      this.API_NAME = "mtop.milavan.station.community.collect.queryShelfSequence";
      this.VERSION = "1.0";
      return;
    }
    this.API_NAME = "mtop.milavan.station.poststation.shelfnum.queryShelfSequence";
    this.VERSION = "2.0";
  }

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getShelfNum()
  {
    return this.shelfNum;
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

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setShelfNum(String shelfNum)
  {
    this.shelfNum = shelfNum;
  }

  public void setSourceFrom(String sourceFrom)
  {
    this.sourceFrom = sourceFrom;
  }
}
