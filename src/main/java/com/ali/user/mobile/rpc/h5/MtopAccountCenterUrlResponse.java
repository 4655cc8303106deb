/*
 * Response wrapper whose getData narrows the base accessor's return type, so callers read the
 * account-center payload without casting.
 */
package com.ali.user.mobile.rpc.h5;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAccountCenterUrlResponse extends BaseOutDo
{
  private MtopAccountCenterUrlResponseData data;

  @Override
  public MtopAccountCenterUrlResponseData getData()
  {
    return this.data;
  }

  public void setData(MtopAccountCenterUrlResponseData data)
  {
    this.data = data;
  }
}
