/*
 * Carries the parameters for a station-side return: the waybill number, station order codes,
 * return reason, remark, photo keys, company and express ids, device token and several flags. The
 * API name and version are final and have no setters, so every instance targets the same endpoint
 * at version 1.0. Every field starts as null, 0 or false, except NEED_SESSION, which starts true,
 * and each changes only through its own setter. No method checks or links the values, so the
 * caller alone decides which fields to fill.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectReturnByStationRequest
  implements IMTOPDataObject
{
  private final String API_NAME = "mtop.milavan.station.community.collect.returnByStation";
  private final String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String mailNo = null;
  /**
   * All the station order codes travel in this one String. The class neither splits nor validates
   * it, so the caller decides how several codes are joined.
   */
  private String stationOrderCodes = null;
  private boolean isReturned = false;
  private long selectedOperation = 0L;
  private String companyId = null;
  /**
   * The photo keys are likewise held as one String and passed through unchanged.
   */
  private String picKeys = null;
  private String returnReason = null;
  private String remark = null;
  private String sourceFrom = null;
  private String deviceToken = null;
  private long expressId = 0L;
  private boolean ifMissOpt = false;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getCompanyId() {
    return this.companyId;
  }

  public String getDeviceToken() {
    return this.deviceToken;
  }

  public long getExpressId() {
    return this.expressId;
  }

  /**
   * This boolean uses a get prefix, unlike isIsReturned below. Renaming either accessor changes
   * its JavaBeans property name (ifMissOpt or isReturned).
   */
  public boolean getIfMissOpt() {
    return this.ifMissOpt;
  }

  public String getMailNo() {
    return this.mailNo;
  }

  public String getPicKeys() {
    return this.picKeys;
  }

  public String getRemark() {
    return this.remark;
  }

  public String getReturnReason() {
    return this.returnReason;
  }

  public long getSelectedOperation() {
    return this.selectedOperation;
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

  public boolean isIsReturned() {
    return this.isReturned;
  }

  public boolean isNEED_ECODE() {
    return this.NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return this.NEED_SESSION;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public void setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
  }

  public void setExpressId(long expressId) {
    this.expressId = expressId;
  }

  public void setIfMissOpt(boolean ifMissOpt) {
    this.ifMissOpt = ifMissOpt;
  }

  public void setIsReturned(boolean isReturned) {
    this.isReturned = isReturned;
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

  public void setPicKeys(String picKeys) {
    this.picKeys = picKeys;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setReturnReason(String returnReason) {
    this.returnReason = returnReason;
  }

  public void setSelectedOperation(long selectedOperation) {
    this.selectedOperation = selectedOperation;
  }

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  public void setStationOrderCodes(String stationOrderCodes) {
    this.stationOrderCodes = stationOrderCodes;
  }
}
