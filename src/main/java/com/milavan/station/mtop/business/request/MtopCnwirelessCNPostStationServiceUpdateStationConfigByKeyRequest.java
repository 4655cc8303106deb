/*
 * Holds the parameters of a request that writes a new value for one station configuration key,
 * plus the API name, version and ecode and session flags. Each method only reads or writes one
 * field, and nothing validates featureKey or newValue, so both go out as whatever was last set,
 * null by default.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.updateStationConfigByKey";

  @Nullable
  private String featureKey = null;
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = false;

  @Nullable
  private String newValue = null;
  private String VERSION = "2.0";
  /**
   * Defaults to 0 when setUserId is never called.
   */
  private long userId = 0L;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  @Nullable
  public String getFeatureKey()
  {
    return this.featureKey;
  }

  @Nullable
  public String getNewValue()
  {
    return this.newValue;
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

  public void setFeatureKey(String featureKey)
  {
    this.featureKey = featureKey;
  }

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setNewValue(String newValue)
  {
    this.newValue = newValue;
  }

  public void setVERSION(String version)
  {
    this.VERSION = version;
  }

  public long getUserId()
  {
    return this.userId;
  }

  public void setUserId(long userId)
  {
    this.userId = userId;
  }
}
