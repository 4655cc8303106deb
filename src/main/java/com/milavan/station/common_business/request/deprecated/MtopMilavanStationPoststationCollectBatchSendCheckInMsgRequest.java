/*
 * Request for sending check-in messages in one batch. Besides the API name, version "1.0" and the
 * two flags, it carries only a source tag.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 新入库短信一键发送
 */
public class MtopMilavanStationPoststationCollectBatchSendCheckInMsgRequest implements IMTOPDataObject {

    /**
     * API_NAME and VERSION are final and have no setters, so every instance targets this same name
     * and version. Only the flags and sourceFrom can change.
     */
    private final String API_NAME  = "mtop.milavan.station.community.collect.batchSendCheckInMessage";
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
