/*
 * Serializable triple of appKey, t and wua; the no-argument constructor leaves all three null so
 * they can be filled field by field.
 */
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

public class WUAData
  implements Serializable
{
  public String appKey;
  public String t;
  public String wua;

  public WUAData(String appKey, String t, String wua)
  {
    this.appKey = appKey;
    this.t = t;
    this.wua = wua;
  }

  public WUAData()
  {
  }
}
