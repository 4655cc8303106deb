package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScanDeliveryDTO implements IMTOPDataObject {
    public Object mailNo;
    public Object message;
    public Object instanceId;
    public Object success;
    public Object code;
}
