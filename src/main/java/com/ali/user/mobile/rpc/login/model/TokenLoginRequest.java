/*
 * Token-login parameters: the token, its tokenType and a scene, on top of LoginRequestBase.
 */
package com.ali.user.mobile.rpc.login.model;

public class TokenLoginRequest extends LoginRequestBase
{
  public String scene;
  public String token;
  public String tokenType;
}
