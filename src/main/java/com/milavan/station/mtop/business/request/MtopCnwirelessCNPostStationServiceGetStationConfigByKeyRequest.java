/*
 * Carries the parameters of a request that reads one station configuration value by feature key,
 * along with its API name, version and the ecode and session flags. Every member is a plain getter
 * or setter over one field with no checks, so the caller sets featureKey and userId before the
 * object is sent.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.getStationConfigByKey";

  /**
   * Starts as null and stays null unless setFeatureKey is called; the setter stores null as
   * readily as any string.
   */
  @Nullable
  private String featureKey = null;
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = false;
  private String VERSION = "2.0";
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
