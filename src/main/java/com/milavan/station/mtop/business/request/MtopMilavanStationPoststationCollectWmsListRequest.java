/*
 * Carries the query parameters of the wms.list call: waybill number, lbx, receiver mobile, status,
 * source tag and paging, with the API name, version 2.0 and the two request flags. Every business
 * field, including pageIndex and pageSize, is a String that starts as null, and both API_NAME and
 * VERSION have setters. No method parses or bounds these values, so any filter the caller never
 * sets stays null.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * wms列表.
 */
public class MtopMilavanStationPoststationCollectWmsListRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.collect.wms.list";
  private String VERSION = "2.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String mailNo = null;
  private String lbx = null;
  /**
   * Page number and page size are Strings, not numbers. A value such as 1 or 20 is stored as text
   * and never range-checked, and this class does not reject a non-numeric or negative value.
   */
  private String pageIndex = null;
  private String mobile = null;
  private String pageSize = null;
  private String sourceFrom = null;
  private String status = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getLbx() {
    return this.lbx;
  }

  public String getMailNo() {
    return this.mailNo;
  }

  public String getMobile() {
    return this.mobile;
  }

  public String getPageIndex() {
    return this.pageIndex;
  }

  public String getPageSize() {
    return this.pageSize;
  }

  public String getSourceFrom() {
    return this.sourceFrom;
  }

  public String getStatus() {
    return this.status;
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

  public void setLbx(String lbx) {
    this.lbx = lbx;
  }

  public void setMailNo(String mailNo) {
    this.mailNo = mailNo;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setNEED_ECODE(boolean needEcode) {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession) {
    this.NEED_SESSION = needSession;
  }

  public void setPageIndex(String pageIndex) {
    this.pageIndex = pageIndex;
  }

  public void setPageSize(String pageSize) {
    this.pageSize = pageSize;
  }

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setVERSION(String version) {
    this.VERSION = version;
  }
}
