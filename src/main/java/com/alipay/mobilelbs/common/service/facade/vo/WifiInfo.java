/*
 * Serializable holder of two public String fields and one int field, accessed directly; the
 * strings are null and rssi is 0 until assigned.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class WifiInfo
  implements Serializable
{
  private static final long serialVersionUID = 3474092871723143332L;
  public String mac;
  public int rssi;
  public String ssid;

  public WifiInfo()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    Verifier.class.toString();
  }
}
