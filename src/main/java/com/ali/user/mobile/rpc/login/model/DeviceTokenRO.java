/*
 * Key and salt strings passed as an MTOP data object.
 */
package com.ali.user.mobile.rpc.login.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeviceTokenRO
  implements IMTOPDataObject
{
  public String key;
  public String salt;
}
