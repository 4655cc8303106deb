/*
 * Serializable holder of four public int fields that callers set and read directly with no checks;
 * any field not assigned stays 0.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class CDMAInfo
  implements Serializable
{
  private static final long serialVersionUID = -2609536746324275921L;
  public int bsid;
  public int nid;
  public int rssi;
  public int sid;

  public CDMAInfo()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    Verifier.class.toString();
  }
}
