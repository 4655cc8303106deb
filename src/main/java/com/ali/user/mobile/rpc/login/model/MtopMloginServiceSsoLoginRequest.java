/*
 * Request wrapper for SSO login, the same shape as the token-login request: tokenInfo,
 * riskControlInfo and ext, with only API_NAME differing.
 */
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMloginServiceSsoLoginRequest
  implements IMTOPDataObject
{
  public String API_NAME = "com.taobao.mtop.mloginService.ssoLogin";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  public TokenLoginRequest tokenInfo = null;
  public WSecurityData riskControlInfo = null;
  public Map<String, String> ext;
}
