/*
 * Carries the parameters of the inventory.orderBatch call: a shelf code and a source tag, beside
 * the fixed API name, version 1.0 and the two request flags. API_NAME and VERSION are final and
 * have no setters, so every instance targets the same endpoint. shelfCode and sourceFrom start as
 * null and are passed through unchecked.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationInventoryBatchRequest
  implements IMTOPDataObject
{
  private final String API_NAME = "mtop.milavan.station.community.inventory.orderBatch";
  private final String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = true;
  private String shelfCode = null;
  private String sourceFrom = null;

  public String getAPI_NAME()
  {
    return this.API_NAME;
  }

  public String getShelfCode() {
    return this.shelfCode;
  }

  public String getSourceFrom() {
    return this.sourceFrom;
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

  public void setNEED_ECODE(boolean needEcode) {
    this.NEED_ECODE = needEcode;
  }

  public void setNEED_SESSION(boolean needSession) {
    this.NEED_SESSION = needSession;
  }

  public void setShelfCode(String shelfCode) {
    this.shelfCode = shelfCode;
  }

  public void setSourceFrom(String sourceFrom) {
    this.sourceFrom = sourceFrom;
  }
}
