package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreOrderInfoDTO implements IMTOPDataObject {
    public CharSequence) sourceOrderCode;
    public CharSequence) receivingPhone;
    public CharSequence) waybillNo;
    public CharSequence) receivingName;
}
