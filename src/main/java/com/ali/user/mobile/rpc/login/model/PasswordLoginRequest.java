/*
 * Password-login parameters on top of LoginRequestBase; loginType has a preset default,
 * pwdEncrypted starts false, and alipayHid is a boxed Long that may be null.
 */
package com.ali.user.mobile.rpc.login.model;

public class PasswordLoginRequest extends LoginRequestBase
{
  public Long alipayHid;
  public String ccId;
  public String loginType = "taobao";
  public String checkCode;
  public String hid;
  public String loginId;
  public String password;
  public boolean pwdEncrypted = false;
}
