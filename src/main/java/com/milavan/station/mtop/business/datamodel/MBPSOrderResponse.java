package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBPSOrderResponse implements IMTOPDataObject {
    private String receiveMobile;
    private Object companyName;
    private Object mailNo;
    public CharSequence) pickUpCode;
    private String gmtArrived;
    private Object gmtCreate;

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public Object getCompanyName() {
        return companyName;
    }

    public void setCompanyName(Object companyName) {
        this.companyName = companyName;
    }

    public Object getMailNo() {
        return mailNo;
    }

    public void setMailNo(Object mailNo) {
        this.mailNo = mailNo;
    }

    public String getGmtArrived() {
        return gmtArrived;
    }

    public void setGmtArrived(String gmtArrived) {
        this.gmtArrived = gmtArrived;
    }

    public Object getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Object gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
