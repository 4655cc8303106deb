/*
 * Adds device-token key, signature and a default-true useDeviceToken flag to both login request
 * subtypes.
 */
package com.ali.user.mobile.rpc.login.model;

public class LoginRequestBase extends MemberRequestBase
{
  public String deviceTokenKey;
  public String deviceTokenSign;
  public boolean useDeviceToken = true;
}
