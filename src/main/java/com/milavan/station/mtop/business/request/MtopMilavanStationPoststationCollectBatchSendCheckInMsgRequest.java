/*
 * Holds the parameters for sending check-in messages in batch as an MTOP data object. The
 * constructor sets the flags to no ecode and session required, then reads
 * StationHomeActivityV2.sPlatformSwitch once to fix the final API name and version: the community
 * batchSendCheckInMessage endpoint at 1.0, or the poststation batchSendCheckInMsg endpoint at 2.0.
 * Afterwards only sourceFrom and the two flags can change.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectBatchSendCheckInMsgRequest implements IMTOPDataObject {
    private final String API_NAME;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String sourceFrom;
    private final String VERSION;

    public MtopMilavanStationPoststationCollectBatchSendCheckInMsgRequest() {
        this.NEED_ECODE = false;
        this.NEED_SESSION = true;
        this.sourceFrom = null;
        if (StationHomeActivityV2.sPlatformSwitch) {
            this.API_NAME = "mtop.milavan.station.community.collect.batchSendCheckInMessage";
            this.VERSION = "1.0";
            // The early return is needed: final fields must be assigned exactly once, and falling
            // through would assign them a second time, which Java does not allow.
            return;
        }
        this.API_NAME = "mtop.milavan.station.poststation.collect.batchSendCheckInMsg";
        this.VERSION = "2.0";
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getSourceFrom() {
        return this.sourceFrom;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_ECODE(boolean needEcode) {
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        this.NEED_SESSION = needSession;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
