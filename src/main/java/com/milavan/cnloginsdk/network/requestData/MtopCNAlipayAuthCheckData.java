/*
 * Payload that pairs the member's session id with an Alipay auth code. The constructor fixes the
 * inherited API_NAME on each new instance.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.alipay.auth.check.
 */
public class MtopCNAlipayAuthCheckData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    /**
     * Stays null until setAuthCode is called; the class makes no check for a missing code.
     */
    private String authCode;

    public MtopCNAlipayAuthCheckData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.alipay.auth.check";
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
