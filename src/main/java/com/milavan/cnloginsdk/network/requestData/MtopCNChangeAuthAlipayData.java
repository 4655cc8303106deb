/*
 * Payload for the change-auth Alipay call, carrying only the session id.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.change.auth.alipay.
 */
public class MtopCNChangeAuthAlipayData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;

    /**
     * Sets the inherited API_NAME on each instance.
     */
    public MtopCNChangeAuthAlipayData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.change.auth.alipay";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
