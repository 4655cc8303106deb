/*
 * Four string values grouped as riskControlInfo in the login request wrappers.
 */
package com.ali.user.mobile.rpc.login.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WSecurityData
  implements IMTOPDataObject
{
  public String apdId;
  public String t;
  public String umidToken;
  public String wua;
}
