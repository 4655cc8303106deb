/*
 * Carries a request that asks for a mobile number to be decrypted, identified by an
 * encrypted-mobile key. The object does no decryption or checking itself; it only stores the key
 * with the API name, version and flags, each behind a plain getter and setter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationWaybillDecryptMobileRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.waybill.decryptMobile";
  /**
   * Null until setEncryptedMobileKey is called; the value is kept as passed.
   */
  private String encryptedMobileKey = null;
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String VERSION = "1.0";

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getEncryptedMobileKey()
  {
    return this.encryptedMobileKey;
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

  public void setAPI_NAME(String apiName)
  {
    this.API_NAME = apiName;
  }

  public void setEncryptedMobileKey(String encryptedMobileKey)
  {
    this.encryptedMobileKey = encryptedMobileKey;
  }

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setVERSION(String version)
  {
    this.VERSION = version;
  }
}
