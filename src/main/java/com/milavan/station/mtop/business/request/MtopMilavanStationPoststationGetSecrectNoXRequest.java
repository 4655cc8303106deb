/*
 * Carries the parameters of the getSecrectNoX call: the station order codes, a receiver mobile
 * number and a source tag, with the API name, version 2.0 and the two request flags. API_NAME and
 * VERSION both have setters. Each business field is a String that starts as null and is stored and
 * returned unchanged.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationGetSecrectNoXRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.getSecrectNoX";
  private String VERSION = "2.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  /**
   * Any number of order codes share this one String, and the class leaves their joining to the
   * caller.
   */
  private String stationOrderCodes = null;
  /**
   * Stored as given, with no check on the format or length of the number.
   */
  private String receiverMobile = null;
  private String sourceFrom = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getReceiverMobile() {
    return this.receiverMobile;
  }

  public String getSourceFrom() {
    return this.sourceFrom;
  }

  public String getStationOrderCodes() {
    return this.stationOrderCodes;
  }

  public String getVERSION() {
    return this.VERSION;
  }

  public boolean isNEED_ECODE() {
    return this.NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return this.NEED_SESSION;
  }

  public void setAPI_NAME(String apiName) {
    this.API_NAME = apiName;
  }

  public void setNEED_ECODE(boolean needEcode) {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession) {
    this.NEED_SESSION = needSession;
  }

  public void setReceiverMobile(String receiverMobile) {
    this.receiverMobile = receiverMobile;
  }

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  public void setStationOrderCodes(String stationOrderCodes) {
    this.stationOrderCodes = stationOrderCodes;
  }

  public void setVERSION(String version) {
    this.VERSION = version;
  }
}
