/*
 * Carries the result of a check-in call: a success flag, the mail number, mobile and shelf code,
 * an optional popup model, lists of finished and failed entries that each hold a station order
 * code, a stop type code and a free-form JSON map of extra data. Each accessor stores or returns
 * its value as it is.
 */
package com.milavan.station.mtop.business.datamodel;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtBCommonCheckInResultData
  implements IMTOPDataObject
{
  /**
   * As a fastjson JSONObject, it lets callers read extra keys without a fixed schema, and it stays
   * null until set.
   */
  private JSONObject extInfo;
  /**
   * Both lists are stored and returned by reference and are null until set, so callers should
   * check them before iterating.
   */
  private List<StaReturnInfoDTO> failList;
  private List<StaReturnInfoDTO> finishList;
  private String mailNo;
  private String mobile;
  private WHCheckInPopupModel popup;
  private String shelfCode;
  /**
   * Because this is a primitive int, an unset value reads as 0 and cannot be told apart from an
   * explicit 0.
   */
  private int stopCheckInType;
  /**
   * Defaults to false when never set.
   */
  private boolean success;
  
  public JSONObject getExtInfo()
  {
    return this.extInfo;
  }
  
  public List<StaReturnInfoDTO> getFailList()
  {
    return this.failList;
  }
  
  public List<StaReturnInfoDTO> getFinishList()
  {
    return this.finishList;
  }
  
  public String getMailNo()
  {
    return this.mailNo;
  }
  
  public String getMobile()
  {
    return this.mobile;
  }
  
  public WHCheckInPopupModel getPopup()
  {
    return this.popup;
  }
  
  public String getShelfCode()
  {
    return this.shelfCode;
  }
  
  public int getStopCheckInType()
  {
    return this.stopCheckInType;
  }
  
  public boolean isSuccess()
  {
    return this.success;
  }
  
  public void setExtInfo(JSONObject extInfo)
  {
    this.extInfo = extInfo;
  }
  
  public void setFailList(List<StaReturnInfoDTO> failList)
  {
    this.failList = failList;
  }
  
  public void setFinishList(List<StaReturnInfoDTO> finishList)
  {
    this.finishList = finishList;
  }
  
  public void setMailNo(String mailNo)
  {
    this.mailNo = mailNo;
  }
  
  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }
  
  public void setPopup(WHCheckInPopupModel popup)
  {
    this.popup = popup;
  }
  
  public void setShelfCode(String shelfCode)
  {
    this.shelfCode = shelfCode;
  }
  
  public void setStopCheckInType(int stopCheckInType)
  {
    this.stopCheckInType = stopCheckInType;
  }
  
  public void setSuccess(boolean success)
  {
    this.success = success;
  }
}
