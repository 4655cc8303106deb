/*
 * Carries a device print-template request: a template URL, the print data and a source tag, with a
 * mutable API name, version and ecode and session flags. All members only get or set their field,
 * and the three payload fields stay null until set.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDevicePrintTemplateRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.device.printTemplate";
  /**
   * Defaults to 2.0 but can be replaced through setVERSION.
   */
  private String VERSION = "2.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String printData = null;
  private String sourceFrom = null;
  /**
   * Nothing ties templateUrl to printData; any combination, including both null, is held as given.
   */
  private String templateUrl = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getPrintData()
  {
    return this.printData;
  }

  public String getSourceFrom()
  {
    return this.sourceFrom;
  }

  public String getTemplateUrl()
  {
    return this.templateUrl;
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

  public void setPrintData(String printData)
  {
    this.printData = printData;
  }

  public void setSourceFrom(String sourceFrom)
  {
    this.sourceFrom = sourceFrom;
  }

  public void setTemplateUrl(String templateUrl)
  {
    this.templateUrl = templateUrl;
  }

  public void setVERSION(String version)
  {
    this.VERSION = version;
  }
}
