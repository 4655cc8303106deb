/*
 * Collects the fields of a device ad-template request: waybill number, mobile, encrypted data,
 * extra data, check type and print length. The constructor picks the API name and version from the
 * static StationHomeActivityV2.sPlatformSwitch flag, so that flag must already hold its intended
 * value when the object is built. The other members are plain accessors with no validation.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDeviceAdTemplateRequest
  implements IMTOPDataObject
{
  /**
   * Final and without setters: fixed once by the constructor, so flipping sPlatformSwitch later
   * does not change an existing instance.
   */
  private final String API_NAME;
  private final String VERSION;
  private String checkType = "";
  private String encrypt = null;
  private String extData = null;
  /**
   * Both the ecode and session flags default to true here; the setters can clear them.
   */
  private boolean NEED_ECODE = true;
  private boolean NEED_SESSION = true;
  private String mailNo = null;
  private String mobile = null;
  private int printLength = 0;

  public MtopMilavanStationPoststationDeviceAdTemplateRequest()
  {
    // With the flag true the request gets the community API name at version 1.0; with it false,
    // the poststation name at version 3.0. The return keeps each final field assigned exactly
    // once.
    if (StationHomeActivityV2.sPlatformSwitch)
    {
      this.API_NAME = "mtop.milavan.station.community.device.adTemplate";
      this.VERSION = "1.0";
      return;
    }
    this.API_NAME = "mtop.milavan.station.poststation.device.adTemplate";
    this.VERSION = "3.0";
  }

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getCheckType()
  {
    return this.checkType;
  }

  public String getEncrypt()
  {
    return this.encrypt;
  }

  public String getExtData()
  {
    return this.extData;
  }

  public String getMailNo()
  {
    return this.mailNo;
  }

  public String getMobile()
  {
    return this.mobile;
  }

  public int getPrintLength()
  {
    return this.printLength;
  }

  public String getVERSION()
  {
    return this.VERSION;
  }

  public boolean isNEED_ECODE()
  {
    return this.NEED_ECODE;
  }

  public boolean isNEED_SESSION()
  {
    return this.NEED_SESSION;
  }

  public void setCheckType(String checkType)
  {
    this.checkType = checkType;
  }

  public void setEncrypt(String encrypt)
  {
    this.encrypt = encrypt;
  }

  public void setExtData(String extData)
  {
    this.extData = extData;
  }

  public void setMailNo(String mailNo)
  {
    this.mailNo = mailNo;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setPrintLength(int printLength)
  {
    this.printLength = printLength;
  }
}
