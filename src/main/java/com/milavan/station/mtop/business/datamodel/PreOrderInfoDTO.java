/*
 * Holds one pre-order's source order code, receiving phone, waybill number and receiving name,
 * each stored and returned unchanged.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (pre order info), filled from its JSON; unset fields stay null.
 */
public class PreOrderInfoDTO implements IMTOPDataObject {
    /**
     * All four fields are public and also have getters and setters; both routes read and write the
     * same field, so a direct assignment and a setter call have the same effect.
     */
    public String sourceOrderCode;
    public String receivingPhone;
    public String waybillNo;
    public String receivingName;

    public String getSourceOrderCode() {
        return sourceOrderCode;
    }

    public void setSourceOrderCode(String sourceOrderCode) {
        this.sourceOrderCode = sourceOrderCode;
    }

    public String getReceivingPhone() {
        return receivingPhone;
    }

    public void setReceivingPhone(String receivingPhone) {
        this.receivingPhone = receivingPhone;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }
}
