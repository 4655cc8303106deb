/*
 * Request that asks how many check-in messages are still waiting to be sent. It carries only a
 * source tag beside the name, version and flags.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询站点未发送
 */
public class MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgRequest implements IMTOPDataObject {

    /**
     * Final and without a setter, so each instance targets this name and version "1.0". Only the
     * two flags and sourceFrom can be changed.
     */
    private final String API_NAME  = "mtop.milavan.station.community.collect.countWaitSendCheckInMsg";
    private final String VERSION   = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getSourceFrom() {
        return sourceFrom;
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

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
