package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFindMobileDTO implements IMTOPDataObject {
    private Boolean needNc;
    private Object receiverMobile;
    private Object mailNo;
    private Object receiverName;

    public Boolean isNeedNc() {
        return needNc;
    }

    public void setNeedNc(Boolean needNc) {
        this.needNc = needNc;
    }

    public Object getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(Object receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public Object getMailNo() {
        return mailNo;
    }

    public void setMailNo(Object mailNo) {
        this.mailNo = mailNo;
    }

    public Object getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(Object receiverName) {
        this.receiverName = receiverName;
    }
}
