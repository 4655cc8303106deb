/*
 * Password-recovery payload: a message plus three lookup fields; the Void type argument adds no
 * typed result.
 */
package com.ali.user.mobile.rpc.h5;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopFoundPasswordResponseData extends BaseMtopResponseData<Void>
{
  public String msg;
  public String passwordFindUrl;
  public String secMobile;
  public String mobileLoginUrl;
}
