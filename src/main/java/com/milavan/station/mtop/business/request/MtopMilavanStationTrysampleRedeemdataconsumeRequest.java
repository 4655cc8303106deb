/*
 * Parameters for consuming redeem data: a replaceable API name and version, flags saying neither a
 * session nor an ecode is needed, and the resource id, source type and redeem data to send. The
 * numeric fields start at 0 and redeemData starts as null, so each must be set before sending if
 * those defaults are not wanted.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

/**
 * 掌柜端发送取件开放 Data的核销
 *
 */
public class MtopMilavanStationTrysampleRedeemdataconsumeRequest implements MtopMilavanStationBaseRequest {
    private String API_NAME="mtop.milavan.cntec.shopkeeper.sample.redeemDataConsume";
    private String VERSION="1.1";
    private boolean NEED_ECODE=false;
    /**
     * False here, unlike the activity income request, which asks for a session.
     */
    private boolean NEED_SESSION=false;
    private long resourceId = 0;
    private long consumeSrcType = 0;
    /**
     * Stays null until setRedeemData is called; getRedeemData returns it unchanged.
     */
    private String redeemData = null;

    /**
     * Of the methods in this class, only this one and getVERSION are marked as overrides.
     */
    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    @Override
    public String getVERSION() {
        return VERSION;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getConsumeSrcType() {
        return consumeSrcType;
    }

    public void setConsumeSrcType(long consumeSrcType) {
        this.consumeSrcType = consumeSrcType;
    }

    public String getRedeemData() {
        return redeemData;
    }

    public void setRedeemData(String redeemData) {
        this.redeemData = redeemData;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
