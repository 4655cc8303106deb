/*
 * Plain bean for one pickup order in a cupboard collection: company and express ids and names, two
 * mobile fields, mail number, receiver name and address, station order code, station id and an app
 * pickup flag. It has no constructor logic and no validation, so each field is null until its
 * setter runs. Each getter returns its field unchanged, and each setter overwrites it.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CupboardCollectGoodsOrderDTO implements IMTOPDataObject {
  private String companyId;
  private String companyName;
  private String expressId;
  private String expressName;
  /**
   * Kept apart from mobile; nothing here derives either value from the other.
   */
  private String fullMobile;
  private String mailNo;
  private String mobile;
  private String recName;
  private String receiverAddress;
  private String staOrderCode;
  /**
   * Held as a String, unlike the long station id in the cupboard dispatch data.
   */
  private String stationId;
  /**
   * A String rather than a boolean, so callers must compare its text to read the flag.
   */
  private String supportAppPickup;
  private String lpCode;

  public String getCompanyId() {
    return companyId;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getExpressId() {
    return expressId;
  }

  public String getExpressName() {
    return expressName;
  }

  /**
   * Returns the stored value as is, with no formatting or masking.
   */
  public String getFullMobile() {
    return fullMobile;
  }

  public String getMailNo() {
    return mailNo;
  }

  public String getMobile() {
    return mobile;
  }

  public String getRecName() {
    return recName;
  }

  public String getReceiverAddress() {
    return receiverAddress;
  }

  public String getStaOrderCode() {
    return staOrderCode;
  }

  public String getStationId() {
    return stationId;
  }

  /**
   * Returns the raw string, which is null when unset, so a text comparison must allow for null.
   */
  public String getSupportAppPickup() {
    return supportAppPickup;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public void setExpressId(String expressId) {
    this.expressId = expressId;
  }

  public void setExpressName(String expressName) {
    this.expressName = expressName;
  }

  public void setFullMobile(String fullMobile) {
    this.fullMobile = fullMobile;
  }

  public void setMailNo(String mailNo) {
    this.mailNo = mailNo;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setRecName(String recName) {
    this.recName = recName;
  }

  public void setReceiverAddress(String receiverAddress) {
    this.receiverAddress = receiverAddress;
  }

  public void setStaOrderCode(String staOrderCode) {
    this.staOrderCode = staOrderCode;
  }

  public void setStationId(String stationId) {
    this.stationId = stationId;
  }

  public void setSupportAppPickup(String supportAppPickup) {
    this.supportAppPickup = supportAppPickup;
  }
}
