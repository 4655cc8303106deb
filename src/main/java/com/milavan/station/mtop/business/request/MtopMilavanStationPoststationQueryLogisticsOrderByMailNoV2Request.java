/*
 * Request object for the MTOP API mtop.milavan.station.poststation.queryLogisticsOrderByMailNoV2
 * at version 1.0, carrying a mail number, a user id and a station id. All values are plain mutable
 * properties with getters and setters, and the API name and version can be changed per instance.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueryLogisticsOrderByMailNoV2Request implements IMTOPDataObject {
    /**
     * The API name and version are instance fields with setters, so a single object can be pointed
     * at another API or version before it is sent.
     */
    private String API_NAME = "mtop.milavan.station.poststation.queryLogisticsOrderByMailNoV2";
    private String VERSION = "1.0";
    /**
     * Both flags default to true, and the setters can turn either one off for this request.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * The three query parameters start null until the caller sets them.
     */
    private String mailNo = null;
    private String userId = null;
    private String stationId = null;

    public MtopMilavanStationPoststationQueryLogisticsOrderByMailNoV2Request() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public String getStationId() {
        return this.stationId;
    }

    public String getUserId() {
        return this.userId;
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

    public void setAPI_NAME(String APINAME) {
        this.API_NAME = APINAME;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setNEED_ECODE(boolean NEEDECODE) {
        this.NEED_ECODE = NEEDECODE;
    }

    public void setNEED_SESSION(boolean NEEDSESSION) {
        this.NEED_SESSION = NEEDSESSION;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
