/*
 * Holds a user tag made of a message, an int type and a list of NewCommonUserTagExtra items, each
 * of which has its own message and type plus a voice flag.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewCommonUserTag
  implements IMTOPDataObject
{
  /**
   * Null until set, so callers need a null check before iterating.
   */
  private List<NewCommonUserTagExtra> userExtraList;
  private String userTagMsg;
  /**
   * Because this is a primitive int, an unset type reads as 0.
   */
  private int userTagType;
  
  public List<NewCommonUserTagExtra> getUserExtraList()
  {
    return this.userExtraList;
  }
  
  public String getUserTagMsg()
  {
    return this.userTagMsg;
  }
  
  public int getUserTagType()
  {
    return this.userTagType;
  }
  
  public void setUserExtraList(List<NewCommonUserTagExtra> userExtraList)
  {
    this.userExtraList = userExtraList;
  }
  
  public void setUserTagMsg(String userTagMsg)
  {
    this.userTagMsg = userTagMsg;
  }
  
  public void setUserTagType(int userTagType)
  {
    this.userTagType = userTagType;
  }
}
