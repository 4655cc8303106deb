/*
 * Plain holder for three of MtopFoundPasswordResponseData's fields, without the message.
 */
package com.ali.user.mobile.rpc.h5;

public class TrustFoundPasswordResult
{
  public String mobileLoginUrl;
  public String passwordFindUrl;
  public String secMobile;
}
