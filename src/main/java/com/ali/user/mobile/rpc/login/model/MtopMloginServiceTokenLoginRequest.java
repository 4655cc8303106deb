/*
 * Request wrapper for token login; it matches MtopMloginServiceSsoLoginRequest field for field, so
 * the same TokenLoginRequest fits either, and only API_NAME decides which call is made.
 */
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMloginServiceTokenLoginRequest
  implements IMTOPDataObject
{

  public String API_NAME = "com.taobao.mtop.mloginService.mloginTokenLogin";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  public TokenLoginRequest tokenInfo = null;
  public WSecurityData riskControlInfo = null;
  public Map<String, String> ext;

}
