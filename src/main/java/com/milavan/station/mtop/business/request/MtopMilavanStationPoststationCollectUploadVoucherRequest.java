/*
 * Carries the parameters for uploading a voucher against a station order: picture keys, order
 * code, voucher type, remark, source tag and express id. Unlike the fixed-name requests beside it,
 * this class has setters for both API_NAME and VERSION, so one instance can be pointed at another
 * endpoint or version before sending. The Strings start as null and the two numeric fields at 0.
 * NEED_ECODE starts false and NEED_SESSION true.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 上传凭证.
 */
public class MtopMilavanStationPoststationCollectUploadVoucherRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.collect.uploadVoucher";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  /**
   * All picture keys sit in this one String, and the class does not split or count them.
   */
  private String picKeys = null;
  private String stationOrderCode = null;
  /**
   * Stays 0 until setVoucherType is called, and any long is accepted without a check.
   */
  private long voucherType = 0L;
  private String remark = null;
  private String sourceFrom = null;
  private long expressId = 0L;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public long getExpressId() {
    return this.expressId;
  }

  public String getPicKeys() {
    return this.picKeys;
  }

  public String getRemark() {
    return this.remark;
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

  public long getVoucherType() {
    return this.voucherType;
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

  public void setExpressId(long expressId) {
    this.expressId = expressId;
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

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  public void setStationOrderCode(String stationOrderCode) {
    this.stationOrderCode = stationOrderCode;
  }

  /**
   * Changes the version that getVERSION reports, which starts at 1.0.
   */
  public void setVERSION(String version) {
    this.VERSION = version;
  }

  public void setVoucherType(long voucherType) {
    this.voucherType = voucherType;
  }
}
