/*
 * Payload pairing a session id with the account to select. The constructor sets the inherited
 * API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.select.account.
 */
public class MtopCNSelectAccountData extends MtopCNBaseData implements IMTOPDataObject {

    private String sessionId;
    /**
     * The account id is a String, and it stays null until setAccountId is called.
     */
    private String accountId;

    public MtopCNSelectAccountData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.select.account";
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
}
