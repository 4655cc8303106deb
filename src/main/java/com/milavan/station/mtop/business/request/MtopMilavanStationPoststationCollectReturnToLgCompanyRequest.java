/*
 * Carries the parameters of the returnToLgCompany call: the station order code, a free-text reason
 * and a source tag, with the fixed API name, version 1.0 and the two request flags. The name and
 * version are final and have no setters. reason, stationOrderCode and sourceFrom stay null until
 * set, and no method checks that they are present.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectReturnToLgCompanyRequest
  implements IMTOPDataObject
{
  private final String API_NAME = "mtop.milavan.station.community.collect.returnToLgCompany";
  private final String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  /**
   * Passed through as given; this class does not reject empty or null text.
   */
  private String reason = null;
  private String stationOrderCode = null;
  private String sourceFrom = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getReason() {
    return this.reason;
  }

  public String getSourceFrom() {
    return this.sourceFrom;
  }

  public String getStationOrderCode() {
    return this.stationOrderCode;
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

  public void setNEED_ECODE(boolean needEcode) {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession) {
    this.NEED_SESSION = needSession;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  public void setStationOrderCode(String stationOrderCode) {
    this.stationOrderCode = stationOrderCode;
  }
}
