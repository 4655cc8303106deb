/*
 * Payload for the mobile check, carrying only the session id. The constructor sets the inherited
 * API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.check.mobile.
 */
public class MtopCNCheckMobileData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;

    public MtopCNCheckMobileData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.check.mobile";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
