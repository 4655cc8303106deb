/*
 * Account-center payload: a success flag, the errorMesssage text and the h5Url page address.
 */
package com.ali.user.mobile.rpc.h5;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopAccountCenterUrlResponseData extends BaseMtopResponseData<Void>
{
  public String errorMesssage = null;
  public String h5Url = null;
  public boolean success = false;
}
