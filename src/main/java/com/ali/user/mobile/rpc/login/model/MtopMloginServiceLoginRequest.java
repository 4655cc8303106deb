/*
 * Request wrapper for password login: loginInfo carries the credentials, riskControlInfo the
 * security values, and ext free-form string pairs; NEED_ECODE and NEED_SESSION are false.
 */
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMloginServiceLoginRequest
  implements IMTOPDataObject
{
  public PasswordLoginRequest loginInfo = null;
  public String API_NAME = "com.taobao.mtop.mloginService.login";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  public WSecurityData riskControlInfo = null;
  public Map<String, String> ext;
}
