/*
 * Holds one request keyed by a group id, plus three further strings named ncSig, ncToken and
 * ncSessionId, alongside the API name, version and the two flags. All fields are set and read
 * through plain accessors that neither validate nor link them, so each getter returns exactly what
 * was last set, or null.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectGetCustomerByGroupIdRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.collect.getCustomerByGroupId";
    private String VERSION = "1.0";


    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNcSessionId() {
        return ncSessionId;
    }

    public String getNcSig() {
        return ncSig;
    }

    public String getNcToken() {
        return ncToken;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setNcSessionId(String ncSessionId) {
        this.ncSessionId = ncSessionId;
    }

    public void setNcSig(String ncSig) {
        this.ncSig = ncSig;
    }

    public void setNcToken(String ncToken) {
        this.ncToken = ncToken;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * All four fields default to null, and nothing in this class checks whether any of them is set
     * before the getters are called.
     */
    private String ncSig = null;
    private String ncToken = null;
    private String groupId = null;
    private String ncSessionId = null;

}
