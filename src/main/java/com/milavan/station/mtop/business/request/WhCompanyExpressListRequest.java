/*
 * Holds a request for a logistics company's express list, with a company id and a source tag. The
 * constructor picks the API name and version from StationHomeActivityV2.sPlatformSwitch once: the
 * community name at version 1.0 or the poststation name at 3.0.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WhCompanyExpressListRequest
  implements IMTOPDataObject
{
  private final String API_NAME;
  private final String VERSION;
  private String logisticsCompanyId = null;
  private String sourceFrom = null;

  public WhCompanyExpressListRequest()
  {
    if (StationHomeActivityV2.sPlatformSwitch)
    {
      this.API_NAME = "mtop.milavan.station.community.collect.queryCompanyExpressList";
      this.VERSION = "1.0";
      return;
    }
    this.API_NAME = "mtop.milavan.station.poststation.collect.queryCompanyExpressList";
    this.VERSION = "3.0";
  }

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getLogisticsCompanyId()
  {
    return this.logisticsCompanyId;
  }

  /**
   * No field backs the two flags: ecode is always false and session always true, and there are no
   * setters to change them.
   */
  public boolean isNEED_ECODE()
  {
    return false;
  }

  public boolean isNEED_SESSION()
  {
    return true;
  }

  public void setLogisticsCompanyId(String logisticsCompanyId)
  {
    this.logisticsCompanyId = logisticsCompanyId;
  }

  public String getSourceFrom()
  {
    return this.sourceFrom;
  }

  public String getVERSION()
  {
    return this.VERSION;
  }

  public void setSourceFrom(String sourceFrom)
  {
    this.sourceFrom = sourceFrom;
  }
}
