/*
 * Requests the employee list and carries no business parameters at all. The object holds only the
 * API name, version 2.0 and the two request flags, and each of these has a getter and a setter.
 * NEED_SESSION defaults to true and nothing else needs filling, so a new instance is complete
 * without any setter calls.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取员工列表.
 */
public class MtopMilavanStationPoststationEmployeeGetEmployeeListRequest
  implements IMTOPDataObject
{
  private String API_NAME = "mtop.milavan.station.poststation.employee.getEmployeeList";
  private String VERSION = "2.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;

  public String getAPI_NAME()
  {
    return this.API_NAME;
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

  public void setAPI_NAME(String apiName) {
    this.API_NAME = apiName;
  }

  public void setNEED_ECODE(boolean needEcode) {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession) {
    this.NEED_SESSION = needSession;
  }

  public void setVERSION(String version) {
    this.VERSION = version;
  }
}
