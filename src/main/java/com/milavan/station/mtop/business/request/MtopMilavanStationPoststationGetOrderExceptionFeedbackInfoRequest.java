/*
 * Carries the parameters of a request for the exception feedback info of a station order: station
 * id, order code, business type and record size. Each member is a plain accessor, and the API
 * name, version and both flags can all be replaced through setters.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.getOrderExceptionFeedbackInfo";
  /**
   * The numeric fields default to 0 and go out as 0 if their setters are never called; no setter
   * rejects zero or negative values.
   */
  private long bizType = 0L;
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private long recordSize = 0L;

  @Nullable
  private String staOrderCode = null;
  private long stationId = 0L;
  private String VERSION = "1.0";

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public long getBizType()
  {
    return this.bizType;
  }

  public long getRecordSize()
  {
    return this.recordSize;
  }

  @Nullable
  public String getStaOrderCode()
  {
    return this.staOrderCode;
  }

  public long getStationId()
  {
    return this.stationId;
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

  public void setBizType(long bizType)
  {
    this.bizType = bizType;
  }

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setRecordSize(long recordSize)
  {
    this.recordSize = recordSize;
  }

  public void setStaOrderCode(@Nullable String staOrderCode)
  {
    this.staOrderCode = staOrderCode;
  }

  public void setStationId(long stationId)
  {
    this.stationId = stationId;
  }

  public void setVERSION(String version)
  {
    this.VERSION = version;
  }
}
