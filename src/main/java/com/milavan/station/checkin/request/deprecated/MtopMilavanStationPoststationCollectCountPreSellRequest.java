/*
 * Carries one MTOP request whose API name and version are fixed, while a caller can change the
 * ecode and session flags and the sourceFrom value before the object is sent.
 */
package com.milavan.station.checkin.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectCountPreSellRequest implements IMTOPDataObject {
    private final String API_NAME = "mtop.milavan.station.community.collect.countTempStoreOrder";
    private final String VERSION = "1.0";
    /**
     * By default a session is required and an ecode is not; the setters below can override either
     * flag on each instance.
     */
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
