/*
 * Payload pairing a session id with a mobile number for the send-code call. The constructor sets
 * the inherited API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.send.sns.code.
 */
public class MtopCNSendSnsCodeData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    /**
     * A free-form String; the class does not check its format.
     */
    private String mobile;

    public MtopCNSendSnsCodeData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.send.sns.code";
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
}
