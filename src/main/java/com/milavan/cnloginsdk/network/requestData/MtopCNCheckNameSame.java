/*
 * Payload for the same-name check, carrying only the session id. The constructor sets the
 * inherited API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.check.name.same.
 */
public class MtopCNCheckNameSame extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;

    public MtopCNCheckNameSame() {
        API_NAME = "mtop.milavan.cboss.cnaccount.check.name.same";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
