/*
 * Describes one company by its code, id and name, with an optional list of
 * SpayStaExpressRelationDTO entries. Like those entries, it extends BaseSelectData.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.foundation.bean.cp.BaseSelectData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationCompanyExpressInfoDTO
  extends BaseSelectData
  implements IMTOPDataObject
{
  private String companyCode;
  private String companyId;
  private String companyName;
  /**
   * This flag is stored on its own and setExpressList does not update it. It can therefore be true
   * while expressList is null or empty, or false while the list holds items, and callers must keep
   * the two consistent.
   */
  private boolean containsExpressList;
  /**
   * Null until set, and the list is stored and returned by reference.
   */
  private List<SpayStaExpressRelationDTO> expressList;
  
  public String getCompanyCode()
  {
    return this.companyCode;
  }
  
  public String getCompanyId()
  {
    return this.companyId;
  }
  
  public String getCompanyName()
  {
    return this.companyName;
  }
  
  public List<SpayStaExpressRelationDTO> getExpressList()
  {
    return this.expressList;
  }
  
  public boolean isContainsExpressList()
  {
    return this.containsExpressList;
  }
  
  public void setCompanyCode(String companyCode)
  {
    this.companyCode = companyCode;
  }
  
  public void setCompanyId(String companyId)
  {
    this.companyId = companyId;
  }
  
  public void setCompanyName(String companyName)
  {
    this.companyName = companyName;
  }
  
  public void setContainsExpressList(boolean containsExpressList)
  {
    this.containsExpressList = containsExpressList;
  }
  
  public void setExpressList(List<SpayStaExpressRelationDTO> expressList)
  {
    this.expressList = expressList;
  }
}
