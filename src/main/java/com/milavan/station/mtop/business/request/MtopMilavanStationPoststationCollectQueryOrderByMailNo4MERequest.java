/*
 * Holds the parameters of a waybill lookup by barcode (mailNo), along with the API name, the
 * version and the two request flags. The no-argument constructor sets NEED_ECODE to false,
 * NEED_SESSION to true, mailNo and sourceFrom to null and bizSource to 0, so every new instance
 * starts from those values. setAPI_NAME can point the request at another endpoint, but the version
 * stays at 1.0.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 揽件: 条形码查询运单.
 */
public class MtopMilavanStationPoststationCollectQueryOrderByMailNo4MERequest
  implements IMTOPDataObject
{
  /**
   * The barcode waybill query endpoint unless setAPI_NAME names another.
   */
  private String API_NAME = "mtop.milavan.station.poststation.collect.queryOrderByMailNo4ME";
  private final String VERSION = "1.0";
  private boolean NEED_ECODE;
  private boolean NEED_SESSION;
  private String mailNo;
  private long bizSource;
  private String sourceFrom;

  public MtopMilavanStationPoststationCollectQueryOrderByMailNo4MERequest() {
    this.NEED_ECODE = false;
    this.NEED_SESSION = true;
    this.mailNo = null;
    this.bizSource = 0L;
    this.sourceFrom = null;
  }

  public String getAPI_NAME() {
    return this.API_NAME;
  }

  public long getBizSource() {
    return this.bizSource;
  }

  public String getMailNo() {
    return this.mailNo;
  }

  public String getSourceFrom() {
    return this.sourceFrom;
  }

  /**
   * Returns the literal 1.0 instead of reading VERSION. The field is final and also 1.0, so the
   * result always matches it.
   */
  public String getVERSION() {
    return "1.0";
  }

  public boolean isNEED_ECODE()
  {
    return this.NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return this.NEED_SESSION;
  }

  public void setAPI_NAME(String apiName)
  {
    this.API_NAME = apiName;
  }

  public void setBizSource(long bizSource) {
    this.bizSource = bizSource;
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

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }
}
