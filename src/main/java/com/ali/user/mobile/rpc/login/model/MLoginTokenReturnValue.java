/*
 * Token result: the token string and its expiredTime as an int.
 */
package com.ali.user.mobile.rpc.login.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MLoginTokenReturnValue
  implements IMTOPDataObject
{
  public int expiredTime;
  public String token;
}
