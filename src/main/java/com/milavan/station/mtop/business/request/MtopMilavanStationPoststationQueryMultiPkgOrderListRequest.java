/*
 * Holds a request that lists multi-package orders, filtered by search key, station order code and
 * source tag, all null until set. The constructor chooses between two API names based on the
 * static StationHomeActivityV2.sPlatformSwitch flag and fixes that choice for the life of the
 * object; the version is 1.0 either way.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueryMultiPkgOrderListRequest
  implements IMTOPDataObject
{
  private final String API_NAME;
  private final String VERSION;
  /**
   * Ecode is off and session on by default, and both can be changed through setters.
   */
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String searchKey = null;
  private String sourceFrom = null;
  private String staOrderCode = null;

  public MtopMilavanStationPoststationQueryMultiPkgOrderListRequest()
  {
    // Both branches assign VERSION "1.0", so only the API name depends on the flag; the return
    // keeps the final fields from being assigned twice.
    if (StationHomeActivityV2.sPlatformSwitch)
    {
      this.API_NAME = "mtop.milavan.station.community.collect.querymultipkgorderlist";
      this.VERSION = "1.0";
      return;
    }
    this.API_NAME = "mtop.milavan.station.poststation.querymultipkgorderlist";
    this.VERSION = "1.0";
  }

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getSearchKey()
  {
    return this.searchKey;
  }

  public String getSourceFrom()
  {
    return this.sourceFrom;
  }

  public String getStaOrderCode()
  {
    return this.staOrderCode;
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

  public void setNEED_ECODE(boolean needEcode)
  {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession)
  {
    this.NEED_SESSION = needSession;
  }

  public void setSearchKey(String searchKey)
  {
    this.searchKey = searchKey;
  }

  public void setSourceFrom(String sourceFrom)
  {
    this.sourceFrom = sourceFrom;
  }

  public void setStaOrderCode(String staOrderCode)
  {
    this.staOrderCode = staOrderCode;
  }
}
