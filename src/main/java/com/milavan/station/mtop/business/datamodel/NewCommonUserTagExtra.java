/*
 * Holds one entry in NewCommonUserTag's extra list, with a message, a type code and a voice flag
 * that the outer tag does not have.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewCommonUserTagExtra
  implements IMTOPDataObject
{
  private String userTagMsg;
  private int userTagType;
  /**
   * Because this is a primitive, an entry without the flag reads as false, and an unset
   * userTagType likewise reads as 0.
   */
  private boolean voice;
  
  public String getUserTagMsg()
  {
    return this.userTagMsg;
  }
  
  public int getUserTagType()
  {
    return this.userTagType;
  }
  
  public boolean isVoice()
  {
    return this.voice;
  }
  
  public void setUserTagMsg(String userTagMsg)
  {
    this.userTagMsg = userTagMsg;
  }
  
  public void setUserTagType(int userTagType)
  {
    this.userTagType = userTagType;
  }
  
  public void setVoice(boolean voice)
  {
    this.voice = voice;
  }
}
