/*
 * Payload for code checking that holds a session id and two separate codes. The constructor sets
 * the inherited API_NAME, and every field starts out null.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.check.sns.code.
 */
public class MtopCNCheckSnsCodeData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    /**
     * securityCode and checkCode are independent strings; setting one does not fill in the other.
     */
    private String securityCode;
    private String checkCode;

    public MtopCNCheckSnsCodeData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.check.sns.code";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSecurityCode() {
        return this.securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
