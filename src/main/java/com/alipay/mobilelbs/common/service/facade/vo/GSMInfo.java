/*
 * Serializable holder of five public int fields that callers set and read directly with no
 * validation; any field not assigned stays 0.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class GSMInfo
  implements Serializable
{
  private static final long serialVersionUID = 1163575761769450434L;
  public int cid;
  public int lac;
  public int mcc;
  public int mnc;
  public int rssi;

  public GSMInfo()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    Verifier.class.toString();
  }
}
