/*
 * Holds the parameters of the return-status query for a station order: the fixed API name and
 * version, the two request flags, and the order code, operation type and source tag that a caller
 * sets before sending. API_NAME and VERSION are final and have no setters, so every instance
 * targets the same endpoint at version 1.0. Every other field starts at null, 0 or its flag
 * default until a setter replaces it.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 驿站揽件-包裹退回情况查询.
 */
public class MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeRequest
  implements IMTOPDataObject
{
  private final String API_NAME = "mtop.milavan.station.community.collect.query4ReturnByOrderCode";
  private final String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String stationOrderCode = null;
  /**
   * Stays 0 unless setOperationType is called, and this class does not check the value it is
   * given.
   */
  private long operationType = 0L;
  private String sourceFrom = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public long getOperationType() {
    return this.operationType;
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

  public boolean isNEED_ECODE() {
    return this.NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return this.NEED_SESSION;
  }

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession) {
    this.NEED_SESSION = needSession;
  }

  public void setOperationType(long operationType) {
    this.operationType = operationType;
  }

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  public void setStationOrderCode(String stationOrderCode) {
    this.stationOrderCode = stationOrderCode;
  }
}
