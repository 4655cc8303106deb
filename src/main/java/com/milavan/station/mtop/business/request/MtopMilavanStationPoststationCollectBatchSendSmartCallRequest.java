/*
 * Holds one request whose only payload is a source tag, plus the API name, version "2.0" and the
 * two flags. All six values have plain getters and setters, and the API name and version are not
 * final, so a setter can retarget the object.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectBatchSendSmartCallRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.collect.batchSendSmartCall";
    private String VERSION = "2.0";


    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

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

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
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

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Defaults to null; setSourceFrom stores the given value unchanged.
     */
    private String sourceFrom = null;

}
