/*
 * Response wrapper for the token-apply call; getData narrows the base accessor to
 * MtopMLoginTokenServiceResponseData, whose result is MLoginTokenReturnValue.
 */
package com.ali.user.mobile.rpc.login.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMLoginTokenServiceResponse extends BaseOutDo
{
  private MtopMLoginTokenServiceResponseData data;

  @Override
  public MtopMLoginTokenServiceResponseData getData()
  {
    return this.data;
  }

  public void setData(MtopMLoginTokenServiceResponseData data)
  {
    this.data = data;
  }
}
