/*
 * Carries the parameters of the wms.CheckOut call: a waybill number, a print name and a source
 * tag, plus the API name, version 2.0 and the two request flags. A caller can replace both
 * API_NAME and VERSION through their setters before sending. Every business field starts as null
 * and is passed through without checks.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectWmsCheckOutRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.collect.wms.CheckOut";
  private String VERSION = "2.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String mailNo = null;
  /**
   * Held as free text. It has no default besides null and is not checked against anything.
   */
  private String printName = null;
  private String sourceFrom = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getMailNo() {
    return this.mailNo;
  }

  public String getPrintName() {
    return this.printName;
  }

  public String getSourceFrom() {
    return this.sourceFrom;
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

  public void setMailNo(String mailNo) {
    this.mailNo = mailNo;
  }

  public void setNEED_ECODE(boolean needEcode) {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession) {
    this.NEED_SESSION = needSession;
  }

  public void setPrintName(String printName) {
    this.printName = printName;
  }

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  public void setVERSION(String version) {
    this.VERSION = version;
  }
}
