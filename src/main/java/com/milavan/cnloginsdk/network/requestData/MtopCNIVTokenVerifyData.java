/*
 * Payload for token verification that holds four strings: session id, account id, action type and
 * the token itself. The constructor sets the inherited API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.i.v.token.verify.
 */
public class MtopCNIVTokenVerifyData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    /**
     * The account id is a String here, whereas the switch-company payload holds its id as a Long.
     */
    private String accountId;
    private String actionType;
    /**
     * Carries the token value; null until setIvtoken is called.
     */
    private String ivtoken;

    public MtopCNIVTokenVerifyData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.i.v.token.verify";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getIvtoken() {
        return this.ivtoken;
    }

    public void setIvtoken(String ivtoken) {
        this.ivtoken = ivtoken;
    }
}
