/*
 * Carries the parameters of the complain.lgorder.query call: a waybill number, an lgOrderCode, a
 * user id and a trade id, with the API name, version 1.0 and the two request flags. API_NAME and
 * VERSION both have setters. Unlike most of the requests beside it, this one has no sourceFrom
 * field.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationComplainLgorderQueryRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.complain.lgorder.query";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String mailNo = null;
  private String lgOrderCode = null;
  /**
   * Both ids are primitive longs that start at 0 and can never be null. An id that was never set
   * therefore looks the same as one set to 0.
   */
  private long userId = 0L;
  private long tradeId = 0L;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getLgOrderCode() {
    return this.lgOrderCode;
  }

  public String getMailNo() {
    return this.mailNo;
  }

  public long getTradeId() {
    return this.tradeId;
  }

  public long getUserId() {
    return this.userId;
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

  public void setLgOrderCode(String lgOrderCode) {
    this.lgOrderCode = lgOrderCode;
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

  public void setTradeId(long tradeId) {
    this.tradeId = tradeId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public void setVERSION(String version) {
    this.VERSION = version;
  }
}
