package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * userInfo stays null until assigned; check it before reading its fields.
 */
public class QueryPkgOperationActionDTOTmp implements IMTOPDataObject{
  public BeanUserInfo userInfo;
  public String doAction;
  public String jumpLink;

  static public class BeanUserInfo{
    public String receiverName;
    public String mailNo;
    public String receiverMobile;
    public String callMobile;
  }
}
