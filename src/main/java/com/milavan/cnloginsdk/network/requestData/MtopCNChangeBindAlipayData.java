/*
 * Payload pairing a session id with an Alipay auth code for the change-bind call. The constructor
 * sets the inherited API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.change.bind.alipay.
 */
public class MtopCNChangeBindAlipayData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    /**
     * Null until setAuthCode is called. It has the same shape as the field in the auth-check
     * payload.
     */
    private String authCode;

    public MtopCNChangeBindAlipayData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.change.bind.alipay";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
