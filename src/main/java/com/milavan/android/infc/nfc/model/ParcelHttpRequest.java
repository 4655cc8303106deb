/*
 * Parcel post request: the constructor passes the static API name with version 1.0, so reassigning
 * API changes only requests built afterwards.
 */
package com.milavan.android.infc.nfc.model;

/**
 * 扫包裹补充的参数
 */
public class ParcelHttpRequest extends NFCHttpRequest{

  /**
   * 用户登录账号
   */
  public String userId;
  public String mailNo;
  /**
   * 用户手机号
   */
  public String userPhone;
  public String gridNo;
  public String cabinetNo;
  public String cpCode;
  public String stationOrderCode;
  public String guestPhone;

  public static String API="com.milavan.nfc.post";

  public ParcelHttpRequest(){
    super(API,"1.0");
  }

}
