package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScanToSignUpRecommendDTO implements IMTOPDataObject {
    public String message;
    public Object allow;
    public Object code;
    public Object mailNo;
    public Object contactResultType;
    public Object contactResultName;
    public Object isShowMobile;
    public Object userIdentity;
    public String receiverName;
    public Object stationOrderCode;
    public Object instanceId;
    public Object buttons;
    public Object tags;
    public Object recommendMailList;
}
