/*
 * Holds the parameters of one MTOP request: a fixed API name and version, two flags saying whether
 * the call needs an ecode and a session, and an optional sourceFrom value that stays null unless a
 * caller sets it.
 */
package com.milavan.station.checkin.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectCountNeedContactNumRequest implements IMTOPDataObject {
    /**
     * API name and version are final and have no setters, so every instance targets the same
     * endpoint and version.
     */
    private final String API_NAME = "mtop.milavan.station.community.collect.countneedcontactnum";
    private final String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String sourceFrom = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
