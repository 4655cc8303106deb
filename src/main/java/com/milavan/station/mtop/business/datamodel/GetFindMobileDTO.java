/*
 * Carries a mail number with its receiver's name and mobile, plus a needNc flag.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (get find mobile), filled from its JSON; unset fields stay null.
 */
public class GetFindMobileDTO implements IMTOPDataObject {
    private Boolean needNc;
    private String receiverMobile;
    private String mailNo;
    private String receiverName;

    /**
     * Returns a Boolean that is null when absent. Writing if (dto.isNeedNc()) then throws
     * NullPointerException; Boolean.TRUE.equals(...) treats null as false.
     */
    public Boolean isNeedNc() {
        return needNc;
    }

    public void setNeedNc(Boolean needNc) {
        this.needNc = needNc;
    }

    /**
     * Stored and returned as given; nothing here formats or masks the number.
     */
    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
