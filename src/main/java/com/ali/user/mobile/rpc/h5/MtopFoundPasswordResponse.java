/*
 * Response wrapper for the password-recovery call; getData narrows the inherited accessor to the
 * typed payload stored through setData.
 */
package com.ali.user.mobile.rpc.h5;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopFoundPasswordResponse extends BaseOutDo
{
  private MtopFoundPasswordResponseData data;

  @Override
  public MtopFoundPasswordResponseData getData()
  {
    return this.data;
  }

  public void setData(MtopFoundPasswordResponseData data)
  {
    this.data = data;
  }
}
