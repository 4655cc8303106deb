/*
 * Holds a device sync-print-task request: waybill number, message, type and utArgs strings, all
 * null until set. The constructor reads the static StationHomeActivityV2.sPlatformSwitch flag once
 * to choose between two API names and versions, and neither can change afterwards because the
 * fields are final and have no setters. The session and ecode flags stay settable.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDeviceSyncPrintTaskRequest
  implements IMTOPDataObject
{
  private final String API_NAME;
  private final String VERSION;
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String mailNo = null;
  private String message = null;
  private String type = null;
  private String utArgs = null;

  public MtopMilavanStationPoststationDeviceSyncPrintTaskRequest()
  {
    // A true flag gives the community API name with version 1.0; a false flag gives the
    // poststation name with version 2.0. The early return keeps each final field assigned exactly
    // once.
    if (StationHomeActivityV2.sPlatformSwitch)
    {
      this.API_NAME = "mtop.milavan.station.community.device.syncPrintTask";
      this.VERSION = "1.0";
      return;
    }
    this.API_NAME = "mtop.milavan.station.poststation.device.syncPrintTask";
    this.VERSION = "2.0";
  }

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getMailNo()
  {
    return this.mailNo;
  }

  public String getMessage()
  {
    return this.message;
  }

  public String getType()
  {
    return this.type;
  }

  public String getUtArgs()
  {
    return this.utArgs;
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

  public void setMailNo(String mailNo)
  {
    this.mailNo = mailNo;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setUtArgs(String utArgs)
  {
    this.utArgs = utArgs;
  }
}
