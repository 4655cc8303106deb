/*
 * Response wrapper for password login; getData narrows the base accessor so callers receive
 * MtopMloginServiceLoginResponseData, whose result type is LoginReturnData.
 */
package com.ali.user.mobile.rpc.login.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMloginServiceLoginResponse extends BaseOutDo
{
  private MtopMloginServiceLoginResponseData data;

  @Override
  public MtopMloginServiceLoginResponseData getData()
  {
    return this.data;
  }

  public void setData(MtopMloginServiceLoginResponseData data)
  {
    this.data = data;
  }
}
