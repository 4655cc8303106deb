/*
 * Carries the parameters of the stationCheckInByUser call: an action type, the station order
 * codes, the receiver's mobile number and a source tag, beside the fixed API name, version 1.0 and
 * the two request flags. The name and version are final and have no setters. Every business field
 * is a String that starts as null, and the class passes each one through as set, without parsing
 * or checking it.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectStationCheckInByUserRequest
  implements IMTOPDataObject
{
  private final String API_NAME = "mtop.milavan.station.community.collect.stationCheckInByUser";
  private final String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String actionType = null;
  /**
   * Several codes share this one String, and joining them is left to the caller.
   */
  private String stationOrderCodes = null;
  private String receiverMobile = null;
  private String sourceFrom = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getActionType() {
    return this.actionType;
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

  public void setActionType(String actionType) {
    this.actionType = actionType;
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
}
