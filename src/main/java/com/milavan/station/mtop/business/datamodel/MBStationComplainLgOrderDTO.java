/*
 * Holds a flat record of one order: the company name, mail number, order source code and its
 * display name, two amounts, arrival and pickup times and a station id. Each accessor stores or
 * returns its field as it is, with no checks or conversions.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBStationComplainLgOrderDTO
  implements IMTOPDataObject
{
  /**
   * If instances pass through Java serialization, this fixed id must stay the same, or previously
   * serialized forms will fail to load with an InvalidClassException.
   */
  private static final long serialVersionUID = -5014065836551820371L;
  private String companyName;
  /**
   * java.util.Date is mutable and the getters return the stored reference, so changing a returned
   * Date changes this object as well.
   */
  private Date gmtArrived;
  private Date gmtPickup;
  private String mailNo;
  /**
   * The class never derives orderSource from orderSourceName or the reverse, so callers must set
   * both.
   */
  private Integer orderSource;
  private String orderSourceName;
  /**
   * Both amounts are boxed Longs, so an unset amount reads back as null rather than 0, and callers
   * that unbox it must check first.
   */
  private Long payAmount;
  private Long postFee;
  private Long stationId;
  
  public String getCompanyName()
  {
    return this.companyName;
  }
  
  public Date getGmtArrived()
  {
    return this.gmtArrived;
  }
  
  public Date getGmtPickup()
  {
    return this.gmtPickup;
  }
  
  public String getMailNo()
  {
    return this.mailNo;
  }
  
  public Integer getOrderSource()
  {
    return this.orderSource;
  }
  
  public String getOrderSourceName()
  {
    return this.orderSourceName;
  }
  
  public Long getPayAmount()
  {
    return this.payAmount;
  }
  
  public Long getPostFee()
  {
    return this.postFee;
  }
  
  public Long getStationId()
  {
    return this.stationId;
  }
  
  public void setCompanyName(String companyName)
  {
    this.companyName = companyName;
  }
  
  public void setGmtArrived(Date gmtArrived)
  {
    this.gmtArrived = gmtArrived;
  }
  
  public void setGmtPickup(Date gmtPickup)
  {
    this.gmtPickup = gmtPickup;
  }
  
  public void setMailNo(String mailNo)
  {
    this.mailNo = mailNo;
  }
  
  public void setOrderSource(Integer orderSource)
  {
    this.orderSource = orderSource;
  }
  
  public void setOrderSourceName(String orderSourceName)
  {
    this.orderSourceName = orderSourceName;
  }
  
  public void setPayAmount(Long payAmount)
  {
    this.payAmount = payAmount;
  }
  
  public void setPostFee(Long postFee)
  {
    this.postFee = postFee;
  }
  
  public void setStationId(Long stationId)
  {
    this.stationId = stationId;
  }
}
