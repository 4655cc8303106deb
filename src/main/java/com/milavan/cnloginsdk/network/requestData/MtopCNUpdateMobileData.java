/*
 * Parameters for the mobile update call: the session, the new number and a grab flag, with the API
 * name fixed by the constructor.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.update.mobile.
 */
public class MtopCNUpdateMobileData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    private String mobile;
    /**
     * A primitive boolean, so an unset flag reads false, while the unset String fields read null.
     */
    private boolean grab;

    public MtopCNUpdateMobileData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.update.mobile";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean getGrab() {
        return this.grab;
    }

    public void setGrab(boolean grab) {
        this.grab = grab;
    }
}
