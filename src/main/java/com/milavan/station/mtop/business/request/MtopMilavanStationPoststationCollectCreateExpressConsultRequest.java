/*
 * Gathers the fields of one request: mail number, consult type, company id and name, picture keys,
 * station order code, remark and express id, alongside the API name, version and two flags. Every
 * field has a plain getter and setter with no checks or links between them, so each getter returns
 * exactly what was last set, or the default if nothing was.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectCreateExpressConsultRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.collect.createExpressConsult";
    private String VERSION = "1.0";


    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Returns a primitive long, so a company id that was never set comes back as 0, not null.
     */
    public long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConsultType() {
        return consultType;
    }

    public long getExpressId() {
        return expressId;
    }

    public String getMailNo() {
        return mailNo;
    }

    /**
     * picKeys is one String; the class does no joining, so several picture keys would have to be
     * encoded into it before setPicKeys is called.
     */
    public String getPicKeys() {
        return picKeys;
    }

    public String getRemark() {
        return remark;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPicKeys(String picKeys) {
        this.picKeys = picKeys;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * The String fields default to null and the two long fields default to 0, so an unset id looks
     * the same as an id of 0.
     */
    private String mailNo = null;
    private String consultType = null;
    private long companyId = 0l;
    private String picKeys = null;
    private String stationOrderCode = null;
    private String companyName = null;
    private String remark = null;
    private long expressId = 0l;

}
