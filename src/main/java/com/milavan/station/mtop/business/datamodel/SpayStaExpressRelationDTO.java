/*
 * Describes a link between one station and one express entry. It holds ids for the relation,
 * station, express, logistics company and expressCnuerId, names and contact details on both sides,
 * a balance warning amount, valid, invalid and modified dates, and two status codes. It extends
 * BaseSelectData, so instances can be passed wherever that type is expected, and every accessor
 * stores or returns its field with no checks.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.foundation.bean.cp.BaseSelectData;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SpayStaExpressRelationDTO
  extends BaseSelectData
  implements IMTOPDataObject
{
  /**
   * As a boxed Long, an unset warning amount reads as null rather than 0, and the class never
   * compares it against anything.
   */
  private Long balanceWarnAmount;
  private Long expressCnuerId;
  private String expressContactMobile;
  private String expressContactName;
  /**
   * The ids are boxed Longs that default to null, and none is checked for presence, so one object
   * may carry some ids and not others.
   */
  private Long expressId;
  /**
   * expressLgCompanyName is a separate field from expressName, and the class never fills one from
   * the other.
   */
  private String expressLgCompanyName;
  private String expressName;
  /**
   * gmtValid and gmtInvalid are stored independently, and nothing here checks their order. Like
   * gmtModified, each is a mutable java.util.Date returned by reference, so changing a returned
   * Date changes this object.
   */
  private Date gmtInvalid;
  private Date gmtModified;
  private Date gmtValid;
  private Long logisticsCompanyId;
  private Long relationId;
  /**
   * The station-side name, address and contact fields mirror the express-side contact fields. Each
   * is a free String with no format or length check.
   */
  private String stationAddress;
  private String stationContactMobile;
  private String stationContactName;
  private Long stationId;
  private String stationName;
  /**
   * stationStatus and status are separate boxed Integers, so setting one leaves the other
   * untouched, and either reads as null until set.
   */
  private Integer stationStatus;
  private Integer status;
  
  public Long getBalanceWarnAmount()
  {
    return this.balanceWarnAmount;
  }
  
  public Long getExpressCnuerId()
  {
    return this.expressCnuerId;
  }
  
  public String getExpressContactMobile()
  {
    return this.expressContactMobile;
  }
  
  public String getExpressContactName()
  {
    return this.expressContactName;
  }
  
  public Long getExpressId()
  {
    return this.expressId;
  }
  
  public String getExpressLgCompanyName()
  {
    return this.expressLgCompanyName;
  }
  
  public String getExpressName()
  {
    return this.expressName;
  }
  
  public Date getGmtInvalid()
  {
    return this.gmtInvalid;
  }
  
  public Date getGmtModified()
  {
    return this.gmtModified;
  }
  
  public Date getGmtValid()
  {
    return this.gmtValid;
  }
  
  public Long getLogisticsCompanyId()
  {
    return this.logisticsCompanyId;
  }
  
  public Long getRelationId()
  {
    return this.relationId;
  }
  
  public String getStationAddress()
  {
    return this.stationAddress;
  }
  
  public String getStationContactMobile()
  {
    return this.stationContactMobile;
  }
  
  public String getStationContactName()
  {
    return this.stationContactName;
  }
  
  public Long getStationId()
  {
    return this.stationId;
  }
  
  public String getStationName()
  {
    return this.stationName;
  }
  
  public Integer getStationStatus()
  {
    return this.stationStatus;
  }
  
  public Integer getStatus()
  {
    return this.status;
  }
  
  public void setBalanceWarnAmount(Long balanceWarnAmount)
  {
    this.balanceWarnAmount = balanceWarnAmount;
  }
  
  public void setExpressCnuerId(Long expressCnuerId)
  {
    this.expressCnuerId = expressCnuerId;
  }
  
  public void setExpressContactMobile(String expressContactMobile)
  {
    this.expressContactMobile = expressContactMobile;
  }
  
  public void setExpressContactName(String expressContactName)
  {
    this.expressContactName = expressContactName;
  }
  
  public void setExpressId(Long expressId)
  {
    this.expressId = expressId;
  }
  
  public void setExpressLgCompanyName(String expressLgCompanyName)
  {
    this.expressLgCompanyName = expressLgCompanyName;
  }
  
  public void setExpressName(String expressName)
  {
    this.expressName = expressName;
  }
  
  public void setGmtInvalid(Date gmtInvalid)
  {
    this.gmtInvalid = gmtInvalid;
  }
  
  public void setGmtModified(Date gmtModified)
  {
    this.gmtModified = gmtModified;
  }
  
  public void setGmtValid(Date gmtValid)
  {
    this.gmtValid = gmtValid;
  }
  
  public void setLogisticsCompanyId(Long logisticsCompanyId)
  {
    this.logisticsCompanyId = logisticsCompanyId;
  }
  
  public void setRelationId(Long relationId)
  {
    this.relationId = relationId;
  }
  
  public void setStationAddress(String stationAddress)
  {
    this.stationAddress = stationAddress;
  }
  
  public void setStationContactMobile(String stationContactMobile)
  {
    this.stationContactMobile = stationContactMobile;
  }
  
  public void setStationContactName(String stationContactName)
  {
    this.stationContactName = stationContactName;
  }
  
  public void setStationId(Long stationId)
  {
    this.stationId = stationId;
  }
  
  public void setStationName(String stationName)
  {
    this.stationName = stationName;
  }
  
  public void setStationStatus(Integer stationStatus)
  {
    this.stationStatus = stationStatus;
  }
  
  public void setStatus(Integer status)
  {
    this.status = status;
  }
}
